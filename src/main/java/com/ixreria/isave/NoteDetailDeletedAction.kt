package com.ixreria.isave

import androidx.navigation.NavHostController

internal class NoteDetailDeletedAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // A deleted note only pops, landing on whatever screen was below.
        navController.popBackStack()
    }
}
