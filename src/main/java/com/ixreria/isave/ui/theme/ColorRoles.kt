package com.ixreria.isave.ui.theme

// The role names that the screens read, each one of ColorKt's values.
val background = Background
val cardBackground = CardBackground
val cardBorder = CardBorder
val error = Error
val errorContainer = ErrorContainer
val onPrimaryContainer = OnPrimaryContainer
val onSurface = OnSurface
val onSurfaceVariant = OnSurfaceVariant
val outline = Outline
val outlineVariant = OutlineVariant
val primaryContainer = PrimaryContainer
val surfaceContainerHigh = SurfaceContainerHigh
val surfaceContainerHighest = SurfaceContainerHighest
val surfaceContainerLowest = SurfaceContainerLowest
val tertiary = Tertiary
