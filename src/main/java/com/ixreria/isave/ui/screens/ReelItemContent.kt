/*
 * Draws the reel at a list index as a card. A tap passes that reel's id to the click callback, and
 * delete asks the view model to delete that id.
 */
package com.ixreria.isave.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixreria.isave.ISaveViewModel
import com.ixreria.isave.data.ReelListItem

class ReelItemContent(
    private val items: List<ReelListItem>,
    private val onReelClick: (String) -> Unit,
    private val vm: ISaveViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val reel = items[index]
        ReelCard(
            item     = reel,
            onClick  = { onReelClick(reel.id) },
            onDelete = { vm.deleteReel(reel.id) },
        )
    }
}
