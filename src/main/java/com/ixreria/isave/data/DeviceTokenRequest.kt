/*
 * Request body that registers a device's push token; platform defaults to android.
 */
package com.ixreria.isave.data

data class DeviceTokenRequest(
    val token: String,
    val platform: String = "android",
)
