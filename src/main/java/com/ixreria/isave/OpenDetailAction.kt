/*
 * Navigates to a reel's detail route by putting the id in the path, e.g. id 42 goes to detail/42.
 */
package com.ixreria.isave

import androidx.navigation.NavHostController

internal class OpenDetailAction(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(id: String) {
        navController.navigate("detail/$id")
    }
}
