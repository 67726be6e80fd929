/*
 * Hides the picker by clearing the shared show flag, without reporting any time.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.runtime.MutableState

internal class TimeFieldDismissAction(
    private val show: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        show.value = false
    }
}
