/*
 * Holds the id, status and message the API returns for a submission.
 */
package com.ixreria.isave.data

data class SubmitResponse(
    val id: String,
    val status: String,
    val message: String
)
