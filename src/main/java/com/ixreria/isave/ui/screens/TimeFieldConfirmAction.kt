/*
 * Wraps the confirm step of a time picker as a callable object: it formats the TimePickerState's
 * hour and minute into text for onPick, then hides the picker through the shared show flag.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class TimeFieldConfirmAction(
    private val onPick: (String) -> Unit,
    private val state: TimePickerState,
    private val show: MutableState<Boolean>,
) : () -> Unit {
    // Reports the picked time as HH:mm and closes the picker.
    override fun invoke() {
        // Zero-padding turns hour 9, minute 5 into "09:05".
        onPick("%02d:%02d".format(state.hour, state.minute))
        show.value = false
    }
}
