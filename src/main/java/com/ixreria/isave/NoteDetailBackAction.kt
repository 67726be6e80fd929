package com.ixreria.isave

import androidx.navigation.NavHostController

// Both NoteDetail callbacks pop the back stack.
internal class NoteDetailBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // popBackStack returns false when there is nothing to pop, and that result is ignored.
        navController.popBackStack()
    }
}
