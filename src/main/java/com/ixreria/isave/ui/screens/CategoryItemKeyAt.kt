/*
 * Turns a list index into the key of the category string at that index.
 */
package com.ixreria.isave.ui.screens

class CategoryItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
