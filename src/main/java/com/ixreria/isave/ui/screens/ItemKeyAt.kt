package com.ixreria.isave.ui.screens

// Maps a lazy list index to the key of the item at that index
class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    /**
     * The index must lie within items, or List.get throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
