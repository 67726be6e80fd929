/*
 * Callback that navigates to the library route, clearing the older library entry through
 * LibraryNavOptions.
 */
package com.ixreria.isave

import androidx.navigation.NavHostController

internal class NavigateToLibrary(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("library", LibraryNavOptions)
    }
}
