/*
 * Fills a card's column with a "Summary" label, a 10 dp gap and the note's summary text.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixreria.isave.data.NoteResponse
import com.ixreria.isave.ui.theme.OnSurface

// Content of the summary card
class SummaryContent(private val note: NoteResponse) : @Composable (ColumnScope) -> Unit {
    /**
     * The children stack in the caller's column in the order they are emitted.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        SectionLabel("Summary")
        Spacer(Modifier.height(10.dp))
        // A lineHeight of 24 sp replaces the line height of the bodyMedium style for this text,
        // and OnSurface fixes its color.
        Text(note.summary, style = MaterialTheme.typography.bodyMedium,
            color = OnSurface, lineHeight = 24.sp)
    }
}
