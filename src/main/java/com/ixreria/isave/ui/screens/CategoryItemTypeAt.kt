/*
 * Turns a list index into the content type of the category string at that index.
 */
package com.ixreria.isave.ui.screens

class CategoryItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
