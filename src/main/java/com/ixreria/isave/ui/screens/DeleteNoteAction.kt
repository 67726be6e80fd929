package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState
import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.data.ReelResponse

// Deletes the reel (if any), closes the confirmation dialog and notifies the caller
class DeleteNoteAction(
    private val reel: ReelResponse?,
    private val onDeleted: () -> Unit,
    private val vm: ISaveViewModel,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A null reel or id skips the delete, but the dialog still closes and onDeleted still
        // runs.
        reel?.id?.let { vm.deleteReel(it) }
        showDeleteDialog.value = false
        onDeleted()
    }
}
