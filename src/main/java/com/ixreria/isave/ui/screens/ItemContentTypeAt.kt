package com.ixreria.isave.ui.screens

// Maps a lazy list index to the content type of the item at that index
class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    /**
     * The index must be a valid position in items, or List.get throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
