/*
 * Callback that returns to the previous destination by popping the back stack.
 */
package com.ixreria.isave

import androidx.navigation.NavHostController

internal class NotificationBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
