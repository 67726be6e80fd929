/*
 * Wraps a back callback as a composable lambda that draws an arrow icon button and calls that
 * callback on each tap.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Navigation icon of the top app bar
class BackButtonContent(private val onBack: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onBack) {
            // "Back" is the label accessibility services read for this icon.
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        }
    }
}
