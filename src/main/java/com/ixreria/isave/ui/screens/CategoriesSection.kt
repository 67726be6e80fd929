/*
 * Renders a note's categories as a horizontally scrolling row of pill-shaped tags, each prefixed
 * with "#" and drawn with PrimaryContainer at 30% opacity for the border and 10% for the fill. It
 * is an extension on ColumnScope, so it can only be called inside a Column, where it emits a
 * label, a 10dp gap and then the row.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixreria.isave.data.NoteResponse
import com.ixreria.isave.ui.theme.PrimaryContainer

// ─── CATEGORIES ──────────────────────────────────────────────────────────────

@Composable fun ColumnScope.CategoriesSection(note: NoteResponse) {
    SectionLabel("Categories")
    Spacer(Modifier.height(10.dp))
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each category string becomes one tag. An empty categories list leaves the row blank, but
        // the label and gap still show.
        items(note.categories) { cat ->
            Text(
                text = "#$cat",
                style = MaterialTheme.typography.labelSmall,
                color = PrimaryContainer,
                modifier = Modifier
                    .border(1.dp, PrimaryContainer.copy(0.3f), RoundedCornerShape(20.dp))
                    .background(PrimaryContainer.copy(0.1f), RoundedCornerShape(20.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }
    }
}
