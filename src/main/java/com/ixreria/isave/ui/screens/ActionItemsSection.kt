/*
 * Shows a note's action items as a checklist whose ticks live only in the caller's checkedItems
 * state, keyed by each item's position in note.actionItems. Tapping a row stores a new set with
 * that index added or removed. The recomposition that follows redraws the icon, text color and
 * strike-through from the index's membership in the set. Because ticks are stored by index,
 * reordering or replacing actionItems moves them onto whichever item now sits at that index.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.ixreria.isave.data.NoteResponse
import com.ixreria.isave.ui.theme.Outline
import com.ixreria.isave.ui.theme.OnSurface
import com.ixreria.isave.ui.theme.PrimaryContainer
import com.ixreria.isave.ui.theme.SurfaceContainerHigh

// ─── ACTION ITEMS ────────────────────────────────────────────────────────────

@Composable fun ColumnScope.ActionItemsSection(note: NoteResponse, checkedItems: MutableState<Set<Int>>) {
    SectionLabel("Action Items")
    Spacer(Modifier.height(10.dp))
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The index, not the text, identifies an item, so duplicate item strings can be ticked
        // independently.
        note.actionItems.forEachIndexed { idx, item ->
            val checked = idx in checkedItems.value
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        // A new Set is assigned rather than changed in place, so MutableState sees
                        // a different value and triggers recomposition. For example, tapping row 2
                        // when the set is {0, 2} leaves {0}.
                        checkedItems.value = if (checked)
                            checkedItems.value - idx
                        else
                            checkedItems.value + idx
                    }
                    .background(SurfaceContainerHigh, RoundedCornerShape(8.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    if (checked) Icons.Outlined.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = if (checked) PrimaryContainer else Outline
                )
                // Weight 1f gives the text the width left after the 18dp icon and the 10dp
                // spacing, so long items wrap while the icon stays aligned to the top.
                Text(
                    item,
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (checked) Outline else OnSurface,
                    textDecoration = if (checked) TextDecoration.LineThrough else null,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
