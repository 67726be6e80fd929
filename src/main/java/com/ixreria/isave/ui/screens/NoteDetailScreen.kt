/*
 * Renders the detail view for one saved reel and its first note, and lets the user delete it, copy
 * its transcript or export it as text. When the screen enters composition, or the id changes, it
 * asks the view model to load the reel by id. It then reads the view model's current reel and
 * loading flag to choose between a spinner and the scrollable content. Checklist ticks and the
 * transcript's expanded flag live in composable state keyed on the reel id, not in the view model.
 * A plain-text export string is rebuilt on every recomposition and handed to the intent helpers at
 * the bottom of the file, while small private composables supply the shared card and label
 * styling.
 */
package com.ixreria.isave.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Notes
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Outbox
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.ui.theme.Background
import com.ixreria.isave.ui.theme.CardBackground
import com.ixreria.isave.ui.theme.CardBorder
import com.ixreria.isave.ui.theme.ErrorContainer
import com.ixreria.isave.ui.theme.OnSurface
import com.ixreria.isave.ui.theme.Outline
import com.ixreria.isave.ui.theme.PrimaryContainer
import com.ixreria.isave.ui.theme.SurfaceContainerLowest
import com.ixreria.isave.ui.theme.Tertiary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a spinner until the view model's current reel has this reelId and loading is over. onBack
 * is wired to the top bar's back arrow, and onDeleted is passed to the view model's delete call
 * once the user confirms in the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoteDetailScreen(
    vm: ISaveViewModel,
    reelId: String,
    onBack: () -> Unit,
    onDeleted: () -> Unit
) {
    // Read here because copyText is a plain function and cannot read composition locals itself.
    val clipboardManager = LocalClipboardManager.current
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope and the snackbar host state are handed to copyText, which launches the snackbar
    // in this scope because showSnackbar suspends.
    val snackbarScope = rememberCoroutineScope()
    // Confirmation state for the destructive Delete action.
    val showDeleteDialog = remember { mutableStateOf(false) }

    // Keyed on reelId, so Compose cancels the running effect and starts a new load whenever the
    // screen is shown with a different id.
    LaunchedEffect(reelId) { vm.loadReel(reelId) }

    // Checklist state lives here in the composable, not in the VM.
    // Keyed on reelId so switching to another note resets the checks.
    val checkedItems = remember(reelId) { mutableStateOf<Set<Int>>(emptySet()) }

    // Transcript is collapsed by default. Reset on note switch.
    val showTranscript = remember(reelId) { mutableStateOf(false) }

    // Keyed on Unit, so clearDetail runs only when the whole screen leaves composition, not when
    // reelId changes while the screen stays shown.
    DisposableEffect(Unit) { onDispose { vm.clearDetail() } }

    // The id check hides a reel left over from an earlier load: until the view model's current
    // reel carries this id, reel is null and the loading branch below is taken.
    val reel = vm.currentReel?.takeIf { it.id == reelId }
    // Only the first note is shown and exported. A reel with no notes still shows its header,
    // transcript and status cards, but no bottom export bar.
    val note = reel?.notes?.firstOrNull()
    // The title falls back from the note title to the reel title, then to the literal "Untitled".
    // It is used for the header and as the subject of both exports.
    val title = note?.title ?: reel?.title ?: "Untitled"
    // Needed only by the export helpers, which start activities through a Context.
    val context = LocalContext.current

    // Plain-text export of the note: title, summary, action items as
    // bullets, categories and the source link.
    val exportedText = buildString {
        // Example: a note titled "Pasta" with summary "Boil water", items ["[0:15] Salt it"] and
        // category "food" yields "Pasta", a blank line, "Boil water", a blank line, "Action
        // items:", "• [0:15] Salt it", a blank line and "#FOOD", followed by the optional source
        // and the footer. Items keep their raw timestamp prefix here, unlike the on-screen list.
        appendLine(title)
        // The == true comparison treats a null note or a null field as absent, so the block is
        // skipped. Inside it, note!! cannot fail because the check has just shown note is
        // non-null.
        if (note?.summary?.isNotBlank() == true) {
            appendLine()
            appendLine(note!!.summary)
        }
        // An empty action list adds neither the heading nor the bullets.
        if (note?.actionItems?.isNotEmpty() == true) {
            appendLine()
            appendLine("Action items:")
            note!!.actionItems.forEach { appendLine("• $it") }
        }
        if (note?.categories?.isNotEmpty() == true) {
            appendLine()
            // Each category becomes an upper-cased hashtag, joined with single spaces; ["food",
            // "travel"] gives "#FOOD #TRAVEL".
            note!!.categories.joinToString(" ") { "#${it.uppercase()}" }
                .let { appendLine(it) }
        }
        // A null or blank source URL leaves the Source line out entirely.
        reel?.sourceUrl?.takeIf { it.isNotBlank() }?.let {
            appendLine()
            appendLine("Source: $it")
        }
        // The footer is always appended, so the export is never empty even when the note has only
        // a title. The trim() after the builder strips whitespace at both ends, such as leading
        // spaces in the title.
        appendLine()
        append("— via iSave · https://app.example")
    }.trim()

    // The dialog is composed only while the flag is true. Tapping outside, Cancel, or Delete each
    // set the flag back to false.
    if (showDeleteDialog.value) {
        // Delete needs reel.id, so confirming with no matching reel loaded only closes the dialog.
        // onDeleted is not called here; it is handed to deleteReel.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text("Delete this note?") },
            text = {
                Text(
                    "This removes the reel, its transcript, and any used credits from iSave. " +
                        "It cannot be undone."
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    // Dismiss the confirmation first, then trigger the delete.
                    showDeleteDialog.value = false
                    if (reel != null) vm.deleteReel(reel.id, onDeleted)
                }) {
                    Text("Delete", color = ErrorContainer, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) { Text("Cancel") }
            }
        )
    }

    // The top bar is always present. The bottom export bar appears only once a note exists, and
    // the snackbar host serves the transcript's Copy button.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Note", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { showDeleteDialog.value = true }) {
                        // The delete icon stays active even during loading, because it only opens
                        // the dialog and the confirm step checks for a loaded reel.
                        Icon(
                            Icons.Default.Delete,
                            contentDescription = "Delete note",
                            tint = ErrorContainer
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Background)
            )
        },
        bottomBar = {
            if (note != null) {
                // Always-visible export actions at the bottom. Export to
                // Google Keep is the primary one; the smaller button opens
                // the system share sheet.
                Surface(color = SurfaceContainerLowest) {
                    // Both buttons send the same title and exportedText. The wide one goes through
                    // exportToKeep, which targets one app package first; the small one always
                    // opens the system chooser.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ExtendedFloatingActionButton(
                            onClick = {
                                exportToKeep(context, title, exportedText)
                            },
                            containerColor = Tertiary,
                            contentColor = OnSurface,
                            icon = {
                                Icon(Icons.AutoMirrored.Outlined.Notes, contentDescription = null)
                            },
                            text = { Text("Export to Google Keep", fontWeight = FontWeight.Bold) }
                        )
                        SmallFloatingActionButton(
                            onClick = { exportShare(context, title, exportedText) },
                            containerColor = PrimaryContainer,
                            contentColor = OnSurface
                        ) {
                            // Outbox-style send-to so the share icon
                            // doesn't collide with Export's Notes icon.
                            Icon(Icons.Outlined.Outbox, contentDescription = "Share elsewhere")
                        }
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Background
    ) { padding ->
        if (vm.isLoadingDetail || reel == null) {
            // Either condition keeps the spinner up. This lets the content branch below read
            // reel's fields without null checks.
            Box(Modifier.fillMaxSize().padding(padding), Alignment.Center) {
                CircularProgressIndicator(color = PrimaryContainer)
            }
        } else {
            // The Scaffold padding is applied before verticalScroll, so the scrolling area fits
            // between the bars. The horizontal padding after it insets the scrolled content
            // itself.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Spacer(Modifier.height(4.dp))

                // Title, with channel and duration below it.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        title,
                        color = OnSurface,
                        style = MaterialTheme.typography.headlineLarge
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // A null or empty channel shows nothing; any other value is shown with an
                        // "@" prefix.
                        reel.channel?.takeIf { it.isNotEmpty() }?.let {
                            Text("@$it", color = Outline, style = MaterialTheme.typography.labelSmall)
                        }
                        reel.duration?.let { d ->
                            val total = d.toInt()
                            // The duration is converted with toInt() and split into minutes and
                            // seconds: 125 gives "2m 5s", while 45 gives "45s" with no minutes
                            // part.
                            val m = total / 60
                            val s = total % 60
                            val txt = (if (m > 0) "${m}m " else "") + "${s}s"
                            Text(txt, color = Outline, style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }

                // Summary, categories and action items need a note. The transcript and status
                // cards further down depend only on the reel.
                if (note != null) {
                    // Summary in the gradient card (PrimaryContainer →
                    // Tertiary border) so it reads as the focal point.
                    GradientCard {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            Box(
                                modifier = Modifier
                                    .background(PrimaryContainer, RoundedCornerShape(50))
                                    .padding(horizontal = 8.dp, vertical = 2.dp)
                            ) {
                                Text(
                                    "NOTE",
                                    color = OnSurface,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 0.8.sp
                                )
                            }

                            // A null summary renders as empty text inside the card rather than
                            // hiding the card.
                            Text(
                                note.summary.orEmpty(),
                                color = OnSurface,
                                style = MaterialTheme.typography.bodyMedium,
                                lineHeight = 22.sp
                            )
                        }
                    }

                    // Categories — chips with explanatory sub-text
                    // so the user sees why the note was auto-labeled.
                    if (note.categories.isNotEmpty()) {
                        // The chips have an empty onClick, so they only display. Each label
                        // upper-cases just its first character ("food" shows as "Food"), unlike
                        // the all-caps hashtags in the export.
                        SectionCard {
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                SectionLabel("Categories")
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    note.categories.forEach { cat ->
                                        SuggestionChip(
                                            onClick = {},
                                            label = {
                                                Text(
                                                    cat.replaceFirstChar { it.uppercase() },
                                                    fontSize = 11.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            },
                                            colors = SuggestionChipDefaults.suggestionChipColors(
                                                containerColor = Tertiary.copy(alpha = 0.08f),
                                                labelColor = Tertiary,
                                                iconContentColor = Tertiary
                                            ),
                                            border = BorderStroke(1.dp, Tertiary.copy(alpha = 0.3f))
                                        )
                                    }
                                }
                                Text(
                                    "Auto-labeled by what this reel is about — so when you sort by label in Google Keep, the right notes group together.",
                                    color = Outline,
                                    style = MaterialTheme.typography.labelSmall,
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    }

                    // Action items — tap a row to toggle its done state.
                    // The ticks are kept in the per-note `checkedItems` set.
                    if (note.actionItems.isNotEmpty()) {
                        // The done counter above the list is the size of the tick set, so it
                        // always reflects taps made since this note was shown.
                        SectionCard {
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                SectionLabel("Action items")
                                // Counter of how many items are checked off.
                                Text(
                                    "${checkedItems.value.size} of ${note.actionItems.size} done",
                                    color = Outline,
                                    style = MaterialTheme.typography.labelSmall
                                )
                                // Each item gets its own rounded surface so
                                // it reads as a todo row.
                                note.actionItems.forEachIndexed { i, item ->
                                    val done = i in checkedItems.value
                                    // Ticks are stored by item index, so they follow positions in
                                    // the list, not item text. The whole row is the tap target.
                                    // Set plus and minus return a new set, and assigning it to the
                                    // state value triggers recomposition.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(
                                                if (done) Tertiary.copy(alpha = 0.06f)
                                                else PrimaryContainer.copy(alpha = 0.4f)
                                            )
                                            .border(
                                                1.dp,
                                                if (done) Tertiary.copy(alpha = 0.2f) else PrimaryContainer.copy(alpha = 0.2f),
                                                RoundedCornerShape(8.dp)
                                            )
                                            .clickable {
                                                // done was read when this row was composed, and the
                                                // click uses it to choose removal or addition. With
                                                // {0} ticked, tapping item 2 gives {0, 2}; tapping
                                                // it again gives {0}.
                                                checkedItems.value = if (done) checkedItems.value - i
                                                else checkedItems.value + i
                                            }
                                            .padding(horizontal = 10.dp, vertical = 8.dp),
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // A 16dp box acts as the checkbox. When done it is filled
                                        // and outlined in Tertiary with a white check; otherwise
                                        // it is transparent with a PrimaryContainer outline.
                                        Box(
                                            modifier = Modifier
                                                .padding(top = 1.dp)
                                                .size(16.dp)
                                                .background(
                                                    if (done) Tertiary else Color.Transparent,
                                                    RoundedCornerShape(3.dp)
                                                )
                                                .border(
                                                    1.dp,
                                                    if (done) Tertiary else PrimaryContainer,
                                                    RoundedCornerShape(3.dp)
                                                )
                                        ) {
                                            if (done) {
                                                Icon(
                                                    Icons.Default.Check,
                                                    contentDescription = null,
                                                    tint = Color.White,
                                                    modifier = Modifier.size(12.dp)
                                                )
                                            }
                                        }
                                        Spacer(Modifier.width(8.dp))
                                        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                            // Strip the optional leading
                                            // "[MM:SS]" timestamp from the
                                            // text and show it as a
                                            // highlighted prefix instead.
                                            val text = item.replace(Regex("^\\[\\d{1,2}:\\d{2}\\]\\s*"), "")
                                            // Both patterns are anchored to the start, so only a
                                            // leading timestamp counts. "[1:05] Stretch" shows the
                                            // badge "1:05" and the text "Stretch", while "Stretch
                                            // [1:05]" is shown unchanged with no badge. The first
                                            // pattern also removes whitespace after the bracket;
                                            // this one captures minutes and seconds separately.
                                            val tm = Regex("^\\[(\\d{1,2}):(\\d{2})\\]").find(item)
                                            val time = tm?.let {
                                                "${it.groupValues[1]}:${it.groupValues[2]}"
                                            }
                                            // time is non-null exactly when tm is, so the !! used
                                            // on it below cannot fail.
                                            if (tm != null) {
                                                Row(verticalAlignment = Alignment.CenterVertically,
                                                    horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                                    Box(
                                                        modifier = Modifier
                                                            .background(PrimaryContainer.copy(alpha = 0.12f), RoundedCornerShape(3.dp))
                                                            .padding(horizontal = 6.dp, vertical = 1.dp)
                                                    ) {
                                                        Text(
                                                            time!!,
                                                            color = PrimaryContainer,
                                                            fontSize = 9.sp,
                                                            fontWeight = FontWeight.Bold
                                                        )
                                                    }
                                                }
                                            }
                                            // The item is shown with its timestamp removed, so an
                                            // item that is only a timestamp leaves an empty line
                                            // of text.
                                            Text(
                                                text,
                                                color = OnSurface,
                                                style = MaterialTheme.typography.bodySmall,
                                                lineHeight = 18.sp
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Transcript — collapsed by default, expanded on tap.
                if (!reel.transcript.isNullOrEmpty()) {
                    // A null or empty transcript hides the whole section, and the !! uses on
                    // reel.transcript inside rely on this check.
                    SectionCard {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .animateContentSize(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // The arrow sits at 0 degrees when expanded and is turned -90
                                // degrees when collapsed.
                                IconButton(onClick = { showTranscript.value = !showTranscript.value }) {
                                    Icon(
                                        Icons.Default.KeyboardArrowDown,
                                        contentDescription = "Toggle",
                                        tint = PrimaryContainer,
                                        modifier = Modifier.size(18.dp).rotate(
                                            if (showTranscript.value) 0f else -90f
                                        )
                                    )
                                }
                                // weight(1f) gives the label and Copy column all the width left
                                // after the arrow button.
                                Column(modifier = Modifier.weight(1f)) {
                                    Row(verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                        SectionLabel("Transcript")
                                        Box(
                                            modifier = Modifier
                                                .background(PrimaryContainer.copy(alpha = 0.1f), RoundedCornerShape(3.dp))
                                                .padding(horizontal = 6.dp, vertical = 1.dp)
                                        ) {
                                            // The count splits the transcript on runs of
                                            // whitespace, so "hello  big world" counts 3. It is
                                            // recomputed on every recomposition.
                                            val wordCount = reel.transcript!!.split(Regex("\\s+")).size
                                            Text(
                                                "$wordCount WORDS",
                                                color = PrimaryContainer,
                                                fontSize = 9.sp,
                                                fontWeight = FontWeight.Bold,
                                                letterSpacing = 0.5.sp
                                            )
                                        }
                                    }
                                    // Copy always takes the full transcript, whether or not the
                                    // body below is expanded.
                                    TextButton(
                                        onClick = {
                                            copyText(clipboardManager, snackbarScope, snackbarHostState, reel.transcript!!)
                                        },
                                        colors = ButtonDefaults.textButtonColors(contentColor = PrimaryContainer),
                                        contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp)
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                            Icon(Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(12.dp), tint = PrimaryContainer)
                                            Text("Copy", fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
                                        }
                                    }
                                }
                            }
                            // Show/hide transcript body
                            if (showTranscript.value) {
                                Spacer(Modifier.height(4.dp))
                                // The body is composed only while expanded, so collapsing removes
                                // it from the layout entirely.
                                Text(
                                    reel.transcript!!,
                                    color = OnSurface,
                                    style = MaterialTheme.typography.bodySmall,
                                    lineHeight = 20.sp
                                )
                            }
                        }
                    }
                }

                // Processing / failed states
                if (reel.status in listOf("PENDING", "DOWNLOADING", "TRANSCRIBING", "EXTRACTING")) {
                    // Shown for the four in-progress status strings. "FAILED" gets its own card
                    // below, and any other status, including null, shows neither card. The message
                    // lower-cases the status, so "TRANSCRIBING" reads "transcribing".
                    Card(
                        colors = CardDefaults.cardColors(containerColor = PrimaryContainer.copy(alpha = 0.08f)),
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // mergeDescendants lets accessibility services read the spinner and both
                        // texts as one element.
                        Row(
                            modifier = Modifier.padding(16.dp).semantics(mergeDescendants = true) {},
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = PrimaryContainer)
                            Column {
                                Text("PROCESSING", color = PrimaryContainer, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
                                Text(
                                    "Still working on ${reel.status?.lowercase()}... this page will refresh when done.",
                                    color = Outline,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
                // When errorMessage is null, a generic retry message is shown instead.
                if (reel.status == "FAILED") {
                    Card(
                        colors = CardDefaults.cardColors(containerColor = ErrorContainer.copy(alpha = 0.15f)),
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            Icon(Icons.Default.Error, contentDescription = null, tint = ErrorContainer, modifier = Modifier.size(18.dp))
                            Column {
                                Text("PROCESSING FAILED", color = ErrorContainer, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Black, letterSpacing = 0.5.sp)
                                Text(
                                    reel.errorMessage ?: "Something went wrong. Try again.",
                                    color = Outline,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(32.dp))
            }
        }
    }
}

// ── Helpers ────────────────────────────────────────────────

internal fun copyText(
    clipboardManager: ClipboardManager,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    text: String
) {
    // The clipboard is written before the snackbar is requested. showSnackbar suspends until the
    // snackbar is dismissed, so it is launched in the caller's scope and the click handler returns
    // at once.
    clipboardManager.setText(AnnotatedString(text))
    scope.launch { snackbarHostState.showSnackbar("Copied to clipboard") }
}

/**
 * Sends the note straight to Google Keep (com.google.android.keep).
 * If Keep is missing we fall back to the system chooser.
 */
internal fun exportToKeep(context: Context, title: String, text: String) {
    // Restricting the intent to one package makes startActivity throw ActivityNotFoundException
    // when nothing in that package accepts a text/plain ACTION_SEND, and the catch below handles
    // that case.
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, title)
        putExtra(Intent.EXTRA_TEXT, text)
        setPackage("com.google.android.keep")
    }
    try {
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        // Keep isn't installed — fall back to the standard chooser.
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    // The fallback is a fresh intent with no package set and the same subject and
                    // text, wrapped in a chooser titled "Export note".
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, title)
                    putExtra(Intent.EXTRA_TEXT, text)
                },
                "Export note"
            )
        )
    }
}

/**
 * Plain app-chooser share, so the user can export the note to any app
 * that accepts text.
 */
internal fun exportShare(context: Context, title: String, text: String) {
    // Wrapping the intent in createChooser shows the app picker every time instead of reusing a
    // default app. The extras match exportToKeep, so both exports send identical content.
    context.startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, text)
            },
            "Export note"
        )
    )
}

/**
 * Places the caller's content in a Column with 16dp padding inside a full-width card. The
 * categories, action items and transcript sections use it.
 */
@Composable
private fun SectionCard(content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    // The border is drawn by a modifier with zero elevation, so the card stays flat and is
    // outlined only by CardBorder.
    Card(
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        shape = shape,
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, CardBorder, shape),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            content()
        }
    }
}

/**
 * Gradient-bordered card for the note summary, so it stands apart from
 * the flat section cards. The border runs from PrimaryContainer 55%
 * to Tertiary 35%.
 */
@Composable
private fun GradientCard(content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    // Modifier order matters here. clip keeps the background inside the rounded corners, border
    // paints its gradient over the background that follows it in the chain, and the final padding
    // insets only the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.5.dp, Brush.linearGradient(
                listOf(
                    PrimaryContainer.copy(alpha = 0.55f),
                    Tertiary.copy(alpha = 0.35f)
                )
            ), shape)
            .background(CardBackground, shape)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) { content() }
}

/** Tiny all-caps section label used consistently across the note's
 *  cards so the detail screen reads as a stack of labelled rooms. */
@Composable
internal fun SectionLabel(text: String) {
    // Upper-cases the given text, so "Action items" is shown as "ACTION ITEMS".
    Text(
        text.uppercase(),
        color = Outline,
        style = MaterialTheme.typography.labelSmall,
        letterSpacing = 0.8.sp
    )
}
