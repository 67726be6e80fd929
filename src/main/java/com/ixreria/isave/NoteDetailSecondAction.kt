package com.ixreria.isave

import androidx.navigation.NavHostController

internal class NoteDetailSecondAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Opening an item only pops, landing on whatever screen was below.
        navController.popBackStack()
    }
}
