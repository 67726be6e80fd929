/*
 * Turns a list index into the key of the item stored at that index.
 */
package com.ixreria.isave.ui.screens

class ReelCardContentItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
