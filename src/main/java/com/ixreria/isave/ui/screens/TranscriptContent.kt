/*
 * Shows the reel's transcript under the expandable card header, with a Copy button below it. A
 * null transcript shows as empty text. The button's handler, CopyTranscriptClick, gets the same
 * reel, clipboard, scope and snackbar host, and copies the same orEmpty text that is shown.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixreria.isave.data.ReelResponse
import com.ixreria.isave.ui.theme.OnSurfaceVariant
import kotlinx.coroutines.CoroutineScope

/**
 * These fields are not read for layout except the transcript text; the rest are handed to the copy
 * handler.
 */
internal class TranscriptContent(
    private val reel: ReelResponse,
    private val clipboardManager: ClipboardManager,
    private val scope: CoroutineScope,
    private val snackbarHost: SnackbarHostState,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two 8dp spacers keep the text apart from the header above and from the button
            // below.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = reel.transcript.orEmpty(),
                color = OnSurfaceVariant,
                lineHeight = 24.sp,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // With zero content padding, the "Copy" label lines up with the start edge of the
            // transcript text in this start-aligned column.
            TextButton(
                onClick = CopyTranscriptClick(reel, clipboardManager, scope, snackbarHost),
                contentPadding = PaddingValues(0.dp),
                content = { Text(text = "Copy") },
            )
        }
    }
}
