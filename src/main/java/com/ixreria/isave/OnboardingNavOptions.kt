/*
 * Pops up to and including the onboarding entry, so it leaves the history.
 */
package com.ixreria.isave

import androidx.navigation.NavOptionsBuilder

internal val OnboardingNavOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo("onboarding", InclusivePopUpToOnboarding)
}
