/*
 * Effect result whose dispose step tells the view model to stop feed polling once the effect is
 * disposed.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import com.ixreria.isave.ISaveViewModel

class StopFeedPollingEffect(
    private val vm: ISaveViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        vm.stopFeedPolling()
    }
}
