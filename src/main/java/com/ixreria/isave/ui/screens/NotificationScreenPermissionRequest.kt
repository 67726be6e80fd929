/*
 * Requests POST_NOTIFICATIONS through the launcher on API 33 and later; on older versions the call
 * does nothing, because that runtime permission only exists from API 33.
 */
package com.ixreria.isave.ui.screens

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher

internal class NotificationScreenPermissionRequest(private val permLauncher: ManagedActivityResultLauncher<String, Boolean>) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
