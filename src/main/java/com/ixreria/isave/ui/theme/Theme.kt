/*
 * Builds the app's dark Material 3 theme once, at file level. A color scheme places the Color.kt
 * constants in their Material roles. A typography takes Material's default styles and switches
 * their font to Manrope. The theme composable then applies both to its content.
 */
package com.ixreria.isave.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.ixreria.isave.R

/**
 * Roles not named here keep darkColorScheme's own defaults, for example onSecondaryContainer and
 * onErrorContainer. surfaceVariant reuses SurfaceContainerHighest rather than a constant of its
 * own.
 */
private val DarkColors = darkColorScheme(
    primary = Primary,
    onPrimary = OnPrimary,
    primaryContainer = PrimaryContainer,
    onPrimaryContainer = OnPrimaryContainer,
    inversePrimary = InversePrimary,
    secondary = Secondary,
    onSecondary = OnSecondary,
    secondaryContainer = SecondaryContainer,
    tertiary = Tertiary,
    onTertiary = OnTertiary,
    tertiaryContainer = TertiaryContainer,
    background = Background,
    onBackground = OnBackground,
    surface = Surface,
    onSurface = OnSurface,
    surfaceVariant = SurfaceContainerHighest,
    onSurfaceVariant = OnSurfaceVariant,
    inverseSurface = InverseSurface,
    inverseOnSurface = InverseOnSurface,
    error = Error,
    onError = OnError,
    errorContainer = ErrorContainer,
    outline = Outline,
    outlineVariant = OutlineVariant,
    surfaceBright = SurfaceBright,
    surfaceDim = SurfaceDim,
    surfaceContainer = SurfaceContainer,
    surfaceContainerHigh = SurfaceContainerHigh,
    surfaceContainerHighest = SurfaceContainerHighest,
    surfaceContainerLow = SurfaceContainerLow,
    surfaceContainerLowest = SurfaceContainerLowest,
)

/**
 * A single font resource at the default weight; bolder styles are synthesized from it.
 */
private val Manrope = FontFamily(Font(R.font.manrope))

/**
 * run works on a default Typography, so each of the fifteen styles keeps its default size, weight
 * and line height. Only the font family changes.
 */
private val AppTypography = Typography().run {
    Typography(
        displayLarge = displayLarge.copy(fontFamily = Manrope),
        displayMedium = displayMedium.copy(fontFamily = Manrope),
        displaySmall = displaySmall.copy(fontFamily = Manrope),
        headlineLarge = headlineLarge.copy(fontFamily = Manrope),
        headlineMedium = headlineMedium.copy(fontFamily = Manrope),
        headlineSmall = headlineSmall.copy(fontFamily = Manrope),
        titleLarge = titleLarge.copy(fontFamily = Manrope),
        titleMedium = titleMedium.copy(fontFamily = Manrope),
        titleSmall = titleSmall.copy(fontFamily = Manrope),
        bodyLarge = bodyLarge.copy(fontFamily = Manrope),
        bodyMedium = bodyMedium.copy(fontFamily = Manrope),
        bodySmall = bodySmall.copy(fontFamily = Manrope),
        labelLarge = labelLarge.copy(fontFamily = Manrope),
        labelMedium = labelMedium.copy(fontFamily = Manrope),
        labelSmall = labelSmall.copy(fontFamily = Manrope),
    )
}

/**
 * The app's dark Material 3 theme: Color.kt's values in their scheme roles, text in Manrope.
 */
@Composable
fun ISaveTheme(content: @Composable () -> Unit) {
    // The dark scheme is applied regardless of the system's light or dark setting.
    MaterialTheme(colorScheme = DarkColors, typography = AppTypography, content = content)
}
