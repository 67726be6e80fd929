/*
 * Renders the weekly reminder section. It shows a toggle bound to weeklyEnabled and, only while
 * that is on, a row of weekday chips and a time field. All three values live in MutableState
 * objects owned by the caller, so each choice writes straight back to them and Compose redraws
 * this content from the new values.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixreria.isave.ui.theme.Outline

/**
 * Holds no state of its own; it reads and writes the three states passed in.
 */
internal class WeeklySectionContent(
    private val weeklyEnabled: MutableState<Boolean>,
    private val weeklyTime: MutableState<String>,
    private val weeklyDay: MutableState<Int>,
) {
    @Composable
    operator fun invoke(
        sectionScope: ColumnScope,
    ) {
        ToggleRow(
            "Weekly reminder",
            "A weekly summary + your top topic",
            weeklyEnabled.value,
            {
                weeklyEnabled.value = it
            },
        )
        // When the toggle is off, the day and time controls leave the composition, but weeklyDay
        // and weeklyTime keep their values.
        if (weeklyEnabled.value) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = "Day",
                color = Outline,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Each chip gets weight 1f, so the chips share the row's width equally after the 6 dp
            // gaps.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // One chip per weekday; selecting a chip stores its index.
                DAY_LABELS.forEachIndexed { idx, name ->
                    DayChip(
                        name,
                        weeklyDay.value == idx,
                        Modifier.weight(1f),
                        {
                            // weeklyDay holds a zero-based index into DAY_LABELS, so the first
                            // label stores 0.
                            weeklyDay.value = idx
                        },
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // weeklyTime stores the string TimeField reports, unchanged.
            TimeField(
                "Time",
                weeklyTime.value,
                {
                    weeklyTime.value = it
                },
            )
        }
    }
}
