/*
 * Shows the convert screen for its navigation route. It passes the shared view model and a
 * callback that navigates to the library once the screen reports a submission.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixreria.isave.ui.screens.ConvertScreen

internal class ConvertDestination(
    private val vm: ISaveViewModel,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ConvertScreen(
            vm = vm,
            onSubmitted = NavigateToLibrary(navController),
        )
    }
}
