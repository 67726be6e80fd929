/*
 * Enter transition that fades a destination in over 180 ms, shorter than the 280 ms slide
 * transitions.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val EnterFadeTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    fadeIn(tween(180))
}
