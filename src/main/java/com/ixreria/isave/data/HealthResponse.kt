/*
 * Body of the health endpoint, which carries the server's status string.
 */
package com.ixreria.isave.data

data class HealthResponse(val status: String)
