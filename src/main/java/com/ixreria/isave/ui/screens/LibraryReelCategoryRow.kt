package com.ixreria.isave.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

// Shows at most the first four categories of a reel.
internal fun LazyListScope.LibraryReelCategoryRow(cats: List<String>) {
    // Shorter lists show every entry; each category becomes its own lazy item.
    items(cats.take(4)) { cat ->
        LibraryReelCategoryItem(cat)
    }
}
