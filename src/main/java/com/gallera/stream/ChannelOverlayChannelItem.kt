/*
 * Renders one channel row for a lazy list index and marks it as playing when its id equals curId.
 * The shared chanFocus requester is attached to at most one row. The callbacks report the focused
 * item and hand the picked item together with chanList to onPick.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class ChannelOverlayChannelItem(
    private val items: List<Item>,
    private val curId: String,
    private val startIdx: Int,
    private val chanFocus: FocusRequester,
    private val onFocusedCh: (Item) -> Unit,
    private val onPick: (Item, List<Item>) -> Unit,
    private val chanList: List<Item>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the lazy list must be sized from these same items.
        val item = items[index]
        val playing = item.id == curId
        // Focus goes to the start row, or to the first row when there is none.
        val modifier = if (index == startIdx || (startIdx < 0 && index == 0)) {
            Modifier.focusRequester(chanFocus)
        } else {
            Modifier
        }
        ChannelRow(
            item,
            playing,
            modifier,
            { onFocusedCh(item) },
            { onPick(item, chanList) },
        )
    }
}
