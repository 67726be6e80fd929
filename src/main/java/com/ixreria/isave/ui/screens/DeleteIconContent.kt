/*
 * Draws a delete icon button, tinted with the theme's error color, whose tap writes true to the
 * dialog-visibility state shared with the dialog that reads it.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Top app bar action that opens the delete confirmation dialog
class DeleteIconContent(private val showDeleteDialog: MutableState<Boolean>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // remember keeps one click lambda across recompositions, so IconButton gets the same
        // onClick on each pass.
        IconButton(onClick = remember { { showDeleteDialog.value = true } }) {
            Icon(Icons.Default.Delete, contentDescription = "Delete",
                tint = MaterialTheme.colorScheme.error)
        }
    }
}
