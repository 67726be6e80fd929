/*
 * Renders one reel category as a small pill-shaped tag reading "#" plus the name, tinted with the
 * primary container color. The category row extension creates one of these for each category it
 * shows.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixreria.isave.ui.theme.PrimaryContainer

@Composable
internal fun LibraryReelCategoryItem(cat: String) {
    // Padding comes after border and background, so it spaces the text inside the pill rather than
    // outside it.
    Text(
        "#$cat",
        style = MaterialTheme.typography.labelSmall,
        color = PrimaryContainer,
        modifier = Modifier
            .border(
                1.dp,
                PrimaryContainer.copy(alpha = 0.3f),
                RoundedCornerShape(20.dp)
            )
            .background(
                PrimaryContainer.copy(alpha = 0.1f),
                RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 10.dp, vertical = 3.dp)
    )
}
