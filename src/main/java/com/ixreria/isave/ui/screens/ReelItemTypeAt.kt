/*
 * Turns a list index into the content type computed from the reel stored at that index.
 */
package com.ixreria.isave.ui.screens

import com.ixreria.isave.data.ReelListItem

class ReelItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<ReelListItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
