/*
 * Exit transition that fades a destination out over 180 ms, shorter than the 280 ms slide
 * transitions.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val ExitFadeTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    fadeOut(tween(180))
}
