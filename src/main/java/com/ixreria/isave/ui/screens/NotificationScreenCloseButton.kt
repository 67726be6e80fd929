/*
 * Outside onboarding, renders a close icon button whose click calls onDone; during onboarding it
 * emits nothing, so this slot shows no close control.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class NotificationScreenCloseButton(private val isOnboarding: Boolean, private val onDone: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (!isOnboarding) IconButton(onClick = onDone) { Icon(Icons.Default.Close, "Close") }
    }
}
