package com.ixreria.isave.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacings of the Collections screen: around its content and between its cards.
 */
class IEditorialSpacing(
    val screenPadding: Dp = 16.dp,
    val itemSpacing: Dp = 10.dp,
)
