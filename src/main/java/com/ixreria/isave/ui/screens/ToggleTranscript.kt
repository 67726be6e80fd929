/*
 * A function object that flips the shared showTranscript flag each time it is invoked.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState

class ToggleTranscript(
    private val showTranscript: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTranscript.value = !showTranscript.value
    }
}
