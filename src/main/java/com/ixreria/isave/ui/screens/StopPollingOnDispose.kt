package com.ixreria.isave.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.ixreria.isave.ISaveViewModel

// Stops the detail polling when the note detail screen leaves composition
class StopPollingOnDispose(private val vm: ISaveViewModel) : DisposableEffectResult {
    /**
     * Runs once, when the effect leaves composition or its keys change.
     */
    override fun dispose() = vm.stopDetailPolling()
}
