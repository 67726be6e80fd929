/*
 * Confirm handler that hides the confirmation by setting its flag to false before it runs the
 * delete callback.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState

private class ConfirmDeleteAction(
    private val onDelete: () -> Unit,
    private val showConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowConfirm(showConfirm, false)
        onDelete()
    }
}
