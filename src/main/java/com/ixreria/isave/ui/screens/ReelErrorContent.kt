/*
 * Renders a failed reel's error message as padded text in the theme's error color.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixreria.isave.data.ReelResponse
import com.ixreria.isave.ui.theme.Error

internal class ReelErrorContent(private val reel: ReelResponse) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // A null errorMessage falls back to the fixed "Processing failed" text, so the label is
        // never blank for null; an empty string is still shown as is.
        Text(
            text = reel.errorMessage ?: "Processing failed", modifier = Modifier.padding(16.dp),
            color = Error, style = MaterialTheme.typography.bodyMedium
        )
    }
}
