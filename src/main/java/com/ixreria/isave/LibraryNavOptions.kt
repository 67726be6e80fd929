/*
 * Pops up to and including any existing library entry before navigating.
 */
package com.ixreria.isave

import androidx.navigation.NavOptionsBuilder

internal val LibraryNavOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo("library", InclusivePopUpToLibrary)
}
