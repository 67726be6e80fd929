/*
 * Exit transition that slides a destination out horizontally by a third of its width while it
 * fades out; both run together over 280 ms.
 */
package com.ixreria.isave

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val ExitSlideTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutHorizontally(tween(280), ExitOffsetDivider) + fadeOut(tween(280))
}
