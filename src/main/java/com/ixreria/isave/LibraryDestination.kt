/*
 * Shows the library screen for its route. It shares the view model and turns a tapped reel's id
 * into navigation to that reel's detail route.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixreria.isave.ui.screens.LibraryScreen

internal class LibraryDestination(
    private val vm: ISaveViewModel,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // OpenDetailAction receives the reel id and builds the detail route from it.
        LibraryScreen(vm = vm, onReelClick = OpenDetailAction(navController))
    }
}
