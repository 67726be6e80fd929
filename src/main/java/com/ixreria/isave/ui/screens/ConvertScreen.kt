/*
 * Renders a screen where the user enters or pastes a link, submits it through the view model, and
 * then follows the submitted reel through a three-step progress display driven by its status
 * string. ConvertScreen reads vm.lastSubmittedId and vm.currentReel to decide whether processing
 * is shown, asks the view model to load the reel whenever the submitted id changes, and stops
 * detail polling when it leaves composition. When the status reaches DONE it waits a second,
 * requests a reel list refresh, clears the submission and calls onSubmitted. ProcessingStep turns
 * one StepState into a row's icon, tint and dimming, and errors from vm.submitError appear in a
 * card at the bottom.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Pending
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp

import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.ui.theme.Background
import com.ixreria.isave.ui.theme.Error
import com.ixreria.isave.ui.theme.ErrorContainer
import com.ixreria.isave.ui.theme.OnPrimaryContainer
import com.ixreria.isave.ui.theme.OnSurface
import com.ixreria.isave.ui.theme.OnSurfaceVariant
import com.ixreria.isave.ui.theme.Outline
import com.ixreria.isave.ui.theme.OutlineVariant
import com.ixreria.isave.ui.theme.Primary
import com.ixreria.isave.ui.theme.PrimaryContainer
import com.ixreria.isave.ui.theme.SurfaceContainer
import com.ixreria.isave.ui.theme.SurfaceContainerHigh
import com.ixreria.isave.ui.theme.SurfaceContainerHighest

import kotlinx.coroutines.delay

/**
 * onSubmitted is not called when Convert is pressed; it runs only from the DONE branch further
 * down, after the one-second wait and after vm.clearSubmission().
 */
@Composable
fun ConvertScreen(vm: ISaveViewModel, onSubmitted: () -> Unit) {
    // Held with remember only, so the typed text survives recomposition but starts empty again
    // whenever the screen re-enters composition.
    var url by remember { mutableStateOf("") }
    val clipboard = LocalClipboardManager.current

    // When a reel is submitted, we show the processing animation
    val processingReelId = vm.lastSubmittedId
    // A null status also counts as in progress, so the bar shows right after submitting, before
    // the reel has loaded. DONE stays, so the finished steps show until onSubmitted; any status
    // not in this list, such as FAILED, hides the processing UI.
    val showProcessing = processingReelId != null &&
        vm.currentReel?.status in listOf("PENDING", "DOWNLOADING", "TRANSCRIBING", "EXTRACTING", "DONE", null)

    // Poll the submitted job
    LaunchedEffect(processingReelId) {
        // Keyed on the id, so this runs again only when the id changes, and the previous run is
        // cancelled first. A null id, meaning nothing submitted yet or a cleared submission, loads
        // nothing.
        processingReelId?.let { vm.loadReel(it) }
    }

    // Stop polling when this screen leaves composition (user navigates away)
    DisposableEffect(Unit) {
        // Keyed on Unit, so the dispose callback is registered once per visit. The stop call
        // happens only on leaving the screen, not between one submission and the next.
        onDispose { vm.stopDetailPolling() }
    }

    // Children stack top to bottom: the input card, then the processing block when it is active,
    // then the error card. Each one is laid out only when its own condition holds.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Background)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(24.dp))

        // Input card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, OutlineVariant, RoundedCornerShape(8.dp)),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = SurfaceContainer)
        ) {
            // Because a null status counts as processing, this bar stays visible across the
            // handover from isSubmitting to the first loaded reel, with no gap in between.
            if (vm.isSubmitting || showProcessing) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = Primary,
                    trackColor = SurfaceContainerHighest
                )
            }
            Column(modifier = Modifier.padding(24.dp)) {
                // Label
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Outlined.Link,
                        contentDescription = null,
                        tint = OnSurfaceVariant
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = "Source URL",
                        color = OnSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Spacer(Modifier.height(8.dp))
                // URL input
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Paste a link here") },
                    singleLine = true,
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = OnSurface,
                        unfocusedTextColor = OnSurface,
                        focusedBorderColor = Primary,
                        unfocusedBorderColor = OutlineVariant,
                        cursorColor = Primary
                    )
                )
                // Paste replaces the whole field with the clipboard text, and an empty clipboard,
                // where getText returns null, leaves the field unchanged. Convert is enabled only
                // for non-blank text while no submit is running, so input made only of spaces
                // cannot be sent and a second tap during a submit is blocked. It sends the trimmed
                // text and clears the field at once, without waiting for the submit result.
                Spacer(Modifier.height(12.dp))
                // Buttons
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Paste button
                    OutlinedButton(
                        onClick = {
                            clipboard.getText()?.let { url = it.text }
                        },
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = OnSurfaceVariant
                        ),
                        border = ButtonDefaults.outlinedButtonBorder.copy(
                            brush = Brush.linearGradient(
                                listOf(OutlineVariant, OutlineVariant)
                            )
                        )
                    ) {
                        Text("Paste")
                    }
                    // Convert button
                    Button(
                        onClick = {
                            vm.submitReel(url.trim())
                            url = ""
                        },
                        modifier = Modifier.weight(1f),
                        enabled = url.isNotBlank() && !vm.isSubmitting,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = PrimaryContainer,
                            contentColor = OnPrimaryContainer,
                            disabledContainerColor = SurfaceContainerHigh,
                            disabledContentColor = Outline
                        )
                    ) {
                        // While a submit runs, a small spinner and "Submitting..." replace the
                        // sparkle icon and "Convert". The gap after the spinner is 8dp, against
                        // 6dp after the icon.
                        if (vm.isSubmitting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = OnPrimaryContainer,
                                strokeWidth = 2.dp
                            )
                            Spacer(Modifier.width(8.dp))
                        } else {
                            Icon(
                                imageVector = Icons.Outlined.AutoAwesome,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(Modifier.width(6.dp))
                        }
                        Text(if (vm.isSubmitting) "Submitting..." else "Convert")
                    }
                }
            }
        }

        // Processing animation state
        if (showProcessing && vm.currentReel != null) {
            // Requires a loaded reel as well as showProcessing, so right after a submit only the
            // thin bar shows until currentReel arrives. The non-null assertion on currentReel
            // further down relies on this check made in the same composition.
            Spacer(Modifier.height(48.dp))

            // Spinning orb
            val infiniteTransition = rememberInfiniteTransition(label = "spin")
            // Runs from 0 to 360 degrees in 2000 ms with linear easing. The default repeat mode
            // restarts each cycle, and since 360 and 0 are the same angle, the turn looks
            // continuous.
            val rotation by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(animation = tween(2000, easing = LinearEasing)),
                label = "rotation"
            )

            // The 96dp outer ring turns with rotation, and the 72dp inner ring turns the opposite
            // way at 1.5 times the speed. For example, when rotation is 120 the inner ring is at
            // -180.
            Box(contentAlignment = Alignment.Center, modifier = Modifier.size(96.dp)) {
                // Outer ring
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .rotate(rotation)
                        .border(1.dp, SurfaceContainerHighest, CircleShape)
                )
                // Inner ring
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .rotate(-rotation * 1.5f)
                        .border(2.dp, Primary.copy(alpha = 0.6f), CircleShape)
                )
                // Icon
                Icon(
                    imageVector = Icons.Outlined.AutoAwesome,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = Primary
                )
            }

            Spacer(Modifier.height(24.dp))

            // The heading and subtitle stay fixed for every status; only the step rows below
            // change with progress.
            Text(
                "Analyzing Content",
                color = OnSurface,
                style = MaterialTheme.typography.headlineMedium
            )
            Text(
                "Extracting audio and generating text",
                color = OnSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 4.dp)
            )

            Spacer(Modifier.height(32.dp))

            // Steps
            val reel = vm.currentReel!!
            // Each row compares the same status string against its own thresholds. For
            // TRANSCRIBING, download is DONE, transcribing is ACTIVE and formatting is PENDING.
            // PENDING, null or any unlisted status leaves all three PENDING, and DONE marks all
            // three done.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                ProcessingStep(
                    label = "Video downloaded successfully",
                    state = when {
                        reel.status in listOf("TRANSCRIBING", "EXTRACTING", "DONE") -> StepState.DONE
                        reel.status == "DOWNLOADING" -> StepState.ACTIVE
                        else -> StepState.PENDING
                    }
                )
                ProcessingStep(
                    label = "Transcribing speech to text...",
                    state = when {
                        reel.status in listOf("EXTRACTING", "DONE") -> StepState.DONE
                        reel.status == "TRANSCRIBING" -> StepState.ACTIVE
                        else -> StepState.PENDING
                    }
                )
                ProcessingStep(
                    label = "Formatting summary notes",
                    state = when {
                        reel.status == "DONE" -> StepState.DONE
                        reel.status == "EXTRACTING" -> StepState.ACTIVE
                        else -> StepState.PENDING
                    }
                )
            }

            // When done, notify the caller after a short delay
            LaunchedEffect(reel.status) {
                // The effect is keyed on the status. If the status changes during the 1000 ms
                // wait, this coroutine is cancelled at the delay and none of the DONE actions run.
                // The same happens if the processing block leaves composition.
                if (reel.status == "DONE") {
                    // Keeps all three rows shown as done for about a second before the screen
                    // hands off.
                    delay(1000)
                    // Refresh the reel list
                    if (vm.lastSubmittedId != null) vm.loadReels()
                    // This runs after the reel list refresh has been requested. The id check is
                    // made after the delay, so a cleared id skips the refresh but still calls
                    // onSubmitted. The finished reel is then forgotten, so coming back to Convert
                    // does not bring this block and its trip to the Library again.
                    vm.clearSubmission()
                    onSubmitted()
                }
            }
        }

        // Error state
        if (vm.submitError != null) {
            // Shown whenever submitError is set, independently of the processing block, so both
            // can be visible at once. Nothing on this screen clears the error.
            Spacer(Modifier.height(16.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = ErrorContainer.copy(alpha = 0.15f)
                )
            ) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Icon(Icons.Outlined.ErrorOutline, null, tint = Error, modifier = Modifier.size(18.dp))
                    // The non-null assertion relies on the check just above, read in the same
                    // composition.
                    Text(vm.submitError!!, color = Error, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

/**
 * Every step starts its own infinite transition, but only the ACTIVE branch reads the angle.
 * Pending and done rows ignore it.
 */
@Composable
private fun ProcessingStep(label: String, state: StepState) {
    // Dimming is used to mark state: the active row is fully opaque, done rows are at half
    // strength, and pending rows are the faintest at 0.3.
    val alpha = when (state) {
        StepState.DONE -> 0.5f
        StepState.ACTIVE -> 1f
        StepState.PENDING -> 0.3f
    }

    // Spin animation for the active step's icon
    val transition = rememberInfiniteTransition(label = "stepSpin")
    // One full turn every 1000 ms, twice as fast as the orb's outer ring.
    val rotAngle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing)),
        label = "stepRotation"
    )

    // Every row gets the same 20dp icon and 16dp side padding, and the parent column is
    // start-aligned, so icons and labels line up across the three steps.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 16.dp)) {
        when (state) {
            StepState.DONE -> Icon(
                Icons.Outlined.CheckCircle, null,
                modifier = Modifier.size(20.dp),
                tint = Primary.copy(alpha = alpha)
            )
            // The active icon uses full Primary without the alpha copy; alpha is 1 in this branch
            // anyway.
            StepState.ACTIVE -> Icon(
                Icons.Outlined.Sync, null,
                modifier = Modifier
                    .size(20.dp)
                    .rotate(rotAngle),
                tint = Primary
            )
            StepState.PENDING -> Icon(
                Icons.Outlined.Pending, null,
                modifier = Modifier.size(20.dp),
                tint = Outline.copy(alpha = alpha)
            )
        }
        Spacer(Modifier.width(12.dp))
        // The label is dimmed with the same alpha as its row's state, so text and icon fade
        // together.
        Text(
            label,
            color = OnSurface.copy(alpha = alpha),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
