package com.ixreria.isave.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.ClipboardManager
import com.ixreria.isave.data.ReelResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler for the Copy button; implementing () -> Unit lets it be passed directly as an
 * onClick lambda.
 */
internal class CopyTranscriptClick(
    private val reel: ReelResponse,
    private val clipboardManager: ClipboardManager,
    private val scope: CoroutineScope,
    private val snackbarHost: SnackbarHostState,
) : () -> Unit {
    override fun invoke() {
        copyText(
            clipboardManager,
            scope,
            snackbarHost,
            reel.transcript.orEmpty(),
        )
    }
}
