/*
 * Turns a list index into the content type of the item stored at that index.
 */
package com.ixreria.isave.ui.screens

class ReelCardContentItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
