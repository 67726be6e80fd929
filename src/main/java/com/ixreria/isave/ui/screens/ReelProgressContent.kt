/*
 * Shows an in-progress reel as a row holding a small spinner beside a status label, both drawn in
 * the primary container color. The label comes from statusText, which turns the reel's status code
 * into a readable phrase.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixreria.isave.data.ReelResponse
import com.ixreria.isave.ui.theme.PrimaryContainer

internal class ReelProgressContent(private val reel: ReelResponse) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 24dp size and thin 2dp stroke keep the spinner small next to the label,
            // and the Row centers both vertically.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = PrimaryContainer, strokeWidth = 2.dp
            )
            Text(
                text = statusText(reel.status), color = PrimaryContainer,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }

    /**
     * Matching is exact and case-sensitive: "DOWNLOADING" gives "Downloading audio...", while
     * "downloading" or any unknown code falls through to "Processing...".
     */
    private fun statusText(status: String): String = when (status) {
        "TRANSCRIBING" -> "Transcribing speech..."
        "DOWNLOADING" -> "Downloading audio..."
        "EXTRACTING" -> "Extracting notes..."
        else -> "Processing..."
    }
}
