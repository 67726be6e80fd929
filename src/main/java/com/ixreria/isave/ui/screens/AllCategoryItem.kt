/*
 * Draws the "All" filter pill in a lazy list. It shows as selected when no category is set, and
 * tapping it clears the category to null.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AllCategoryItem(
    private val selectedCategory: MutableState<String?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val selected = libraryCategory(selectedCategory) == null
        FilterPill("All", selected) { setLibraryCategory(selectedCategory, null) }
    }
}
