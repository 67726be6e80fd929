/*
 * Supplies the screen's title composable: the onboarding headline while onboarding and the shorter
 * "Reminders" label otherwise, both drawn in OnSurface.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixreria.isave.ui.theme.OnSurface

internal class NotificationScreenTitle(private val isOnboarding: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (isOnboarding) "Stay on top of your notes" else "Reminders", color = OnSurface)
    }
}
