/*
 * Shows the notification screen as an ordinary route rather than as an onboarding step. It reuses
 * the shared view model and returns to the previous destination when the user continues.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ixreria.isave.ui.screens.NotificationScreen

internal class NotificationDestination(
    private val vm: ISaveViewModel,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        NotificationScreen(
            vm = vm,
            fromOnboarding = false,
            onContinue = NotificationBackAction(navController),
        )
    }
}
