/*
 * Enter transition that slides a destination in horizontally, starting a third of its width away,
 * while it fades in; both run together over 280 ms.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val EnterSlideTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideInHorizontally(tween(280), EnterOffsetDivider) + fadeIn(tween(280))
}
