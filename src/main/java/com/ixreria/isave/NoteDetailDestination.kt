/*
 * Shows the detail screen for a single reel. The reel id comes from the back-stack entry's
 * arguments. Back and delete actions are given their own callbacks that use the shared controller.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixreria.isave.ui.screens.NoteDetailScreen

internal class NoteDetailDestination(
    private val vm: ISaveViewModel,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If the entry has no reelId string, invoke returns early and this route renders nothing.
        val reelId = backStackEntry.arguments?.getString("reelId") ?: return
        NoteDetailScreen(
            vm = vm,
            reelId = reelId,
            onBack = NoteDetailBackAction(navController),
            onDeleted = NoteDetailDeletedAction(navController),
        )
    }
}
