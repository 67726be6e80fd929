/*
 * Draws one "#category" filter pill for each list index, selected when its category is the current
 * one.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CategoryPillItem(
    private val items: List<String>,
    private val selectedCategory: MutableState<String?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val cat = items[index]
        val selected = libraryCategory(selectedCategory) == cat
        FilterPill("#$cat", selected) {
            // The current category is read again when the pill is tapped, so tapping an already
            // selected pill sets the filter back to null.
            setLibraryCategory(selectedCategory, if (libraryCategory(selectedCategory) == cat) null else cat)
        }
    }
}
