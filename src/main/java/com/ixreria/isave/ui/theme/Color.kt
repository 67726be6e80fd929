/*
 * Defines the app palette as top-level Compose colors, grouped into surface, text, outline,
 * accent, error, background and card roles. Each value is a 0xAARRGGBB literal whose leading FF
 * alpha makes it fully opaque.
 */
package com.ixreria.isave.ui.theme

import androidx.compose.ui.graphics.Color

// Surface Hierarchy
val Surface = Color(0xFF13131B)
/**
 * SurfaceDim, Surface and Background hold the same value but are separate constants, so editing
 * one leaves the others unchanged.
 */
val SurfaceDim = Color(0xFF13131B)
val SurfaceBright = Color(0xFF393841)
val SurfaceContainerLowest = Color(0xFF0D0D15)
val SurfaceContainerLow = Color(0xFF1B1B23)
val SurfaceContainer = Color(0xFF1F1F27)
val SurfaceContainerHigh = Color(0xFF292932)
val SurfaceContainerHighest = Color(0xFF34343D)

// On Surface
val OnSurface = Color(0xFFE4E1ED)
val OnSurfaceVariant = Color(0xFFC7C4D7)
/**
 * InverseSurface and OnBackground both repeat OnSurface's value.
 */
val InverseSurface = Color(0xFFE4E1ED)
val InverseOnSurface = Color(0xFF303038)

// Outlines
val Outline = Color(0xFF908FA0)
val OutlineVariant = Color(0xFF464554)

// Primary
val Primary = Color(0xFFC0C1FF)
val OnPrimary = Color(0xFF1000A9)
val PrimaryContainer = Color(0xFF8083FF)
val OnPrimaryContainer = Color(0xFF0D0096)
val InversePrimary = Color(0xFF494BD6)

// Secondary
val Secondary = Color(0xFFC8C6C8)
val OnSecondary = Color(0xFF303032)
val SecondaryContainer = Color(0xFF474649)

// Tertiary
val Tertiary = Color(0xFFFFB783)
val OnTertiary = Color(0xFF4F2500)
val TertiaryContainer = Color(0xFFD97721)

// Error
val Error = Color(0xFFFFB4AB)
val OnError = Color(0xFF690005)
val ErrorContainer = Color(0xFF93000A)

// Background
val Background = Color(0xFF13131B)
val OnBackground = Color(0xFFE4E1ED)

// Indigo 500
val Indigo500 = Color(0xFF6366F1)

// Card
val CardBackground = Color(0xFF18181B)
val CardBorder = Color(0xFF27272A)
