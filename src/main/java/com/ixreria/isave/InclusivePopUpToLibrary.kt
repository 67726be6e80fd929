/*
 * Pop-up option that also removes the library entry it pops to.
 */
package com.ixreria.isave

import androidx.navigation.PopUpToBuilder

internal val InclusivePopUpToLibrary: PopUpToBuilder.() -> Unit = { inclusive = true }
