/*
 * Hides the delete dialog by writing false to the visibility state it shares with that dialog.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState

// Dismisses the delete confirmation dialog
class ClearDeleteDialogAction(private val showDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}
