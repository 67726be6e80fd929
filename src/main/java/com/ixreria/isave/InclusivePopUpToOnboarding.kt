/*
 * Pop-up option that also removes the onboarding entry it pops to.
 */
package com.ixreria.isave

import androidx.navigation.PopUpToBuilder

internal val InclusivePopUpToOnboarding: PopUpToBuilder.() -> Unit = { inclusive = true }
