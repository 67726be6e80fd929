/*
 * Dismiss handler that sets the confirm flag to false without running any delete.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState

private class HideConfirmAction(
    private val showConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowConfirm(showConfirm, false)
    }
}
