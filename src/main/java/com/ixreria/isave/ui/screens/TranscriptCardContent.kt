/*
 * Draws a tappable "Transcript" header row and, under it, a body that animates in and out. One
 * caller-owned MutableState is read and written here: a tap flips it, and its value sets the
 * chevron's rotation, its accessibility label and whether TranscriptContent is visible. Because
 * the state is the caller's, the expanded or collapsed choice lasts as long as the caller keeps
 * that state object.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import com.ixreria.isave.data.ReelResponse
import com.ixreria.isave.ui.theme.Outline
import kotlinx.coroutines.CoroutineScope

/**
 * Only showTranscript is used directly here; reel, clipboard, scope and snackbar host are passed
 * on unchanged to TranscriptContent.
 */
internal class TranscriptCardContent(
    private val showTranscript: MutableState<Boolean>,
    private val reel: ReelResponse,
    private val clipboardManager: ClipboardManager,
    private val scope: CoroutineScope,
    private val snackbarHost: SnackbarHostState,
) {
    /**
     * The caller must pass the scope of the Column this is drawn in, because the
     * AnimatedVisibility below is the ColumnScope variant.
     */
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().clip(shape = RoundedCornerShape(size = 6.dp)).clickable(
                // Toggles whether the transcript is expanded
                onClick = remember(showTranscript) {
                    { showTranscript.value = !showTranscript.value }
                }
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SectionLabel("Transcript")
            // The weighted spacer fills the free width, pushing the chevron to the row's end.
            Spacer(Modifier.weight(1f))
            // Expanded turns the chevron 180 degrees to point up, and the label then names the
            // action a tap would take: "Collapse" when open, "Expand" when closed.
            Icon(
                imageVector = Icons.Outlined.ExpandMore,
                tint = Outline,
                contentDescription = if (showTranscript.value) "Collapse" else "Expand",
                modifier = Modifier.rotate(if (showTranscript.value) 180f else 0f)
            )
        }
        // A new TranscriptContent is built each time this content composes, and the
        // AnimatedVisibilityScope is passed to it as this.
        columnScope.AnimatedVisibility(
            visible = showTranscript.value,
            content = {
                TranscriptContent(reel, clipboardManager, scope, snackbarHost)(this)
            },
        )
    }
}
