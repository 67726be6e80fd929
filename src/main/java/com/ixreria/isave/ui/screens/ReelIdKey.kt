/*
 * Uses each reel's id as its lazy list key.
 */
package com.ixreria.isave.ui.screens

import com.ixreria.isave.data.ReelListItem

private object ReelIdKey : (ReelListItem) -> String {
    override fun invoke(item: ReelListItem): String = item.id
}
