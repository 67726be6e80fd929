/*
 * Shows the user's saved reels as a searchable list that can be filtered by category, where a card
 * can be swiped left and deleted after confirmation. LibraryScreen asks the view model to load
 * reels and start feed polling when it enters composition, and stops polling when it leaves. It
 * builds the category pills and the filtered list from vm.reels plus its local query and category
 * state. Each visible reel becomes a ReelCard, which wraps ReelCardContent in a swipe box and
 * passes a confirmed delete back to vm.deleteReel.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.data.ReelListItem
import com.ixreria.isave.ui.theme.*

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

@Composable
fun LibraryScreen(vm: ISaveViewModel, onReelClick: (String) -> Unit) {
    // Keyed on Unit, so loading and polling start once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) { vm.loadReels(); vm.startFeedPolling() }
    // Pairs with the effect above so polling stops when the screen leaves composition.
    DisposableEffect(Unit) { onDispose { vm.stopFeedPolling() } }

    // Held with remember, so the query and the selected category reset when the screen leaves
    // composition.
    var searchQuery by remember { mutableStateOf("") }
    var selectedCategory by remember { mutableStateOf<String?>(null) }

    val reels = vm.reels
    // Categories come only from each reel's first note. distinct() is case-sensitive, so "Food"
    // and "food" become two pills, sorted in natural string order.
    val allCategories = remember(reels) { reels.flatMap { it.notes?.firstOrNull()?.categories ?: emptyList() }.distinct().sorted() }

    // Recomputed only when the list, query or category changes, and a reel must pass both
    // conditions. A blank query passes everything; otherwise the lowercased query must be a
    // substring of the title, the channel, the summary or any category. The category filter then
    // needs an exact case-insensitive match. Example: query "cook" with category "Food" keeps
    // "Quick Cooking" filed under "food". It drops "Pasta Night" under the same category unless
    // its channel, summary or a category contains "cook".
    val displayReels = remember(reels, searchQuery, selectedCategory) {
        val q = searchQuery.lowercase()
        reels.filter { reel ->
            val note = reel.notes?.firstOrNull()
            (q.isBlank() ||
                reel.displayTitle.lowercase().contains(q) ||
                reel.channel?.lowercase()?.contains(q) == true ||
                note?.summary?.lowercase()?.contains(q) == true ||
                note?.categories?.any { it.lowercase().contains(q) } == true) &&
            (selectedCategory == null ||
                note?.categories?.any { it.equals(selectedCategory, ignoreCase = true) } == true)
        }
    }

    Column(Modifier.fillMaxSize().background(Background)) {
        OutlinedTextField(
            value = searchQuery, onValueChange = { searchQuery = it },
            placeholder = { Text("Search reels...", color = Outline) },
            leadingIcon = { Icon(Icons.Default.Search, null, tint = Outline, modifier = Modifier.size(18.dp)) },
            singleLine = true, shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedTextColor = OnSurface, unfocusedTextColor = OnSurface, cursorColor = PrimaryContainer, focusedBorderColor = PrimaryContainer, unfocusedBorderColor = OutlineVariant),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
        )

        // The pill row is hidden when no reel has categories, and "All" clears the selection.
        if (allCategories.isNotEmpty()) {
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { FilterPill("All", selectedCategory == null) { selectedCategory = null } }
                // The highlight compares with exact ==, so with "Food" selected the "food" pill
                // stays unhighlighted even though the filter matches both.
                items(allCategories) { cat -> FilterPill(cat, selectedCategory == cat) { selectedCategory = cat } }
            }
        }

        // The spinner shows only while loading with nothing to display. Once any reel passes the
        // filter, the list shows even during a reload.
        if (vm.isLoadingReels && displayReels.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = PrimaryContainer)
            }
        } else if (displayReels.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The message depends only on the query. A blank query with a category that
                    // matches nothing still reads "No reels yet".
                    Text(if (searchQuery.isBlank()) "No reels yet" else "No results", style = MaterialTheme.typography.headlineMedium, color = OnSurfaceVariant)
                    Text(if (searchQuery.isBlank()) "Submit a reel to get started" else "Try a different search term", style = MaterialTheme.typography.bodyMedium, color = Outline)
                }
            }
        } else {
            LazyColumn(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keyed by id, so each card's remembered swipe and dialog state follow its reel
                // when the list is filtered or a reel is removed, instead of staying at a
                // position.
                items(displayReels, key = { it.id }) { item ->
                    ReelCard(item = item, onClick = { onReelClick(item.id) }, onDelete = { vm.deleteReel(item.id) })
                }
                // Leaves 80dp of empty scroll room below the last card.
                item { Spacer(Modifier.height(80.dp)) }
            }
        }
    }
}

@Composable
internal fun ReelCard(item: ReelListItem, onClick: () -> Unit, onDelete: () -> Unit) {
    var showConfirm by remember { mutableStateOf(false) }

    // Swiping never dismisses the card; an end-to-start swipe only asks for confirmation.
    val dismissState = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        if (value == SwipeToDismissBoxValue.EndToStart) showConfirm = true
        false
    })

    // Deletion happens only through the Delete button, which calls onDelete before closing the
    // dialog. Tapping outside or Cancel just closes it.
    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            confirmButton = { TextButton(onClick = { onDelete(); showConfirm = false }) { Text("Delete", color = Error) } },
            dismissButton = { TextButton(onClick = { showConfirm = false }) { Text("Cancel") } },
            title = { Text("Delete Reel") },
            text = { Text("Remove this reel? This cannot be undone.") }
        )
    }

    // Start-to-end swipes are disabled, so the end-aligned red background shows only as the card
    // slides left.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            Box(Modifier.fillMaxSize().background(ErrorContainer, RoundedCornerShape(12.dp)).padding(16.dp), contentAlignment = Alignment.CenterEnd) {
                Text("Delete", color = Error, style = MaterialTheme.typography.labelSmall)
            }
        },
        enableDismissFromStartToEnd = false
    ) {
        ReelCardContent(item, onClick)
    }
}

@Composable
private fun ReelCardContent(item: ReelListItem, onClick: () -> Unit) {
    // Only the first note feeds the summary and the category row.
    val note = item.notes?.firstOrNull()
    val shape = RoundedCornerShape(12.dp)

    Card(
        modifier = Modifier.fillMaxWidth()
            .clip(shape).border(1.dp, CardBorder, shape)
            .clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = CardBackground),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    Text(item.displayTitle, style = MaterialTheme.typography.labelMedium, color = OnSurface, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(end = 8.dp))
                    item.channel?.takeIf { it.isNotEmpty() }?.let {
                        Text("@$it", style = MaterialTheme.typography.labelSmall, color = Outline)
                    }
                }
                // The badge is hidden for DONE, so finished reels show no status.
                if (item.status != "DONE") StatusBadge(item.status, item.statusDisplay)
            }

            note?.summary?.takeIf { it.isNotEmpty() }?.let {
                Text(it, style = MaterialTheme.typography.labelSmall, color = OnSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }

            note?.categories?.takeIf { it.isNotEmpty() }?.let { cats ->
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Categories reuse the unselected pill look with a no-op click, so tapping
                    // them here does not filter the list.
                    items(cats) { cat -> FilterPill(cat, false) {} }
                }
            }

            // The thin bar depends only on isProcessing, separately from the status badge.
            if (item.isProcessing) LinearProgressIndicator(Modifier.fillMaxWidth().height(2.dp).clip(RoundedCornerShape(1.dp)), color = PrimaryContainer, trackColor = SurfaceContainerHighest)

            val dur = item.durationDisplay
            val created = formatShortDate(item.createdAt)
            // The footer row is skipped entirely when neither duration nor date exists, so no
            // empty spaced row is drawn.
            if (dur != null || created != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    if (dur != null) FootMeta(Icons.Outlined.Schedule, dur)
                    if (created != null) FootMeta(Icons.Outlined.CalendarToday, created)
                }
            }
        }
    }
}

@Composable private fun FootMeta(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Icon(icon, null, tint = Outline, modifier = Modifier.size(13.dp))
        Text(text, style = MaterialTheme.typography.labelSmall, color = Outline)
    }
}

/**
 * Clip comes before clickable so the ripple stays inside the rounded pill. Background comes before
 * padding, so the colour also fills the padded area.
 */
@Composable internal fun FilterPill(label: String, selected: Boolean, onClick: () -> Unit) {
    val bg = if (selected) PrimaryContainer else SurfaceContainerHigh
    val fg = if (selected) OnPrimaryContainer else OnSurfaceVariant
    Text(label, color = fg, style = MaterialTheme.typography.labelSmall, modifier = Modifier.clip(RoundedCornerShape(20.dp)).clickable(onClick = onClick).background(bg, RoundedCornerShape(20.dp)).padding(horizontal = 12.dp, vertical = 6.dp))
}

// Falls back to a local date-time when the string carries no parseable offset.
private fun formatShortDate(iso: String): String? = try {
    // "MMM d" gives a short month name and a day with no year, using the default locale. Any parse
    // or format failure falls through to the catch.
    OffsetDateTime.parse(iso).format(DateTimeFormatter.ofPattern("MMM d"))
} catch (e: Exception) {
    try {
        // Strips anything from the first "+" or "Z" before retrying as a local date-time. If that
        // also fails the result is null and the card leaves the date out.
        LocalDateTime.parse(iso.substringBefore("+").substringBefore("Z").trim()).format(DateTimeFormatter.ofPattern("MMM d"))
    } catch (e: Exception) { null }
}

@Composable private fun StatusBadge(status: String, text: String) {
    // Statuses not listed here fall back to PrimaryContainer.
    val color = when (status) { "DONE" -> MaterialTheme.colorScheme.primary; "FAILED" -> Error; "PENDING" -> Outline; else -> PrimaryContainer }
    // The badge background is the status colour at 12% alpha behind text in the full colour.
    Row(Modifier.background(color.copy(alpha = 0.12f), RoundedCornerShape(20.dp)).padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // A tiny spinner appears only for the four in-progress statuses; the others show text
        // alone.
        if (status in listOf("PENDING", "DOWNLOADING", "TRANSCRIBING", "EXTRACTING")) CircularProgressIndicator(Modifier.size(8.dp), color = color, strokeWidth = 1.5.dp)
        Text(text, style = MaterialTheme.typography.labelSmall, color = color)
    }
}
