/*
 * Turns a list index into the key computed from the reel stored at that index.
 */
package com.ixreria.isave.ui.screens

import com.ixreria.isave.data.ReelListItem

class ReelItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<ReelListItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
