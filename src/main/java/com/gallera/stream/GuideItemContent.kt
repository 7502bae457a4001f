/*
 * Renders one channel row of the guide and wires its callbacks into shared screen state. Focus on
 * a programme writes it to infoE and infoItem and moves the time window through guideShiftFor.
 * Focus entering the cells sets inBlock, clears inCats and stores that cell's requester in rowReq.
 * Left tries catReq and falls back to onClose. A pick goes to onPickIn with the shown list when
 * that callback is set, and otherwise to onPick.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

class GuideItemContent(private val items: List<Item>, private val idx: Int, private val focus: FocusRequester, private val curId: String?, private val dpm: Float, private val rowH: Int, private val minStart: Long, private val base: Long, private val onClose: () -> Unit, private val onArchive: (Item, EpgEntry) -> Unit, private val onPickIn: ((Item, List<Item>) -> Unit)?, private val shown: List<Item>, private val onPick: (Item) -> Unit, private val winStart: MutableLongState, private val viewMin: MutableIntState, private val nowSec: MutableLongState, private val infoE: MutableState<EpgEntry?>, private val infoItem: MutableState<Item?>, private val maxSpan: Long, private val inBlock: MutableState<Boolean>, private val inCats: MutableState<Boolean>, private val rowReq: MutableState<FocusRequester?>, private val catReq: FocusRequester) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // Only the row at idx uses the shared focus requester; the others keep their own.
        val rowFocus = if (i == idx) focus else remember { FocusRequester() }
        val onInfo = remember(item) { GuideInfoAction(item, infoE, infoItem) }
        // Rebuilt only when minStart or base change, so maxSpan and the state objects come from
        // the first composition with those keys.
        val onShift = remember(minStart, base) { GuideWindowScroll(minStart, base, maxSpan, viewMin, winStart) }
        // Unkeyed, so the state objects from this slot's first composition stay in use.
        val onBlockFocus = remember { GuideBlockFocus(inBlock, inCats, rowReq) }
        val onLeft = remember(scope, onClose) { GuideCloseFocus(scope, onClose, catReq) }
        val onArchiveRow = remember(onArchive, item) { GuideArchive(onArchive, item) }
        // Keyed on all four inputs, so a new shown list or pick callback gives a new handler.
        val onPickRow = remember(onPickIn, item, shown, onPick) { GuidePickIn(onPickIn, item, shown, onPick) }
        // The row is drawn as current when its id equals curId, and rowH is passed as a height in
        // dp.
        GuideRow(item, item.id == curId, winStart.longValue, viewMin.intValue, dpm, nowSec.longValue, Dp(rowH.toFloat()),
            GuidePrefs.hidePast, rowFocus, onInfo, onShift, onBlockFocus, onLeft, onArchiveRow, onPickRow)
    }
}

/** Focus on a programme shows it in the detail panel. */
class GuideInfoAction(private val item: Item, private val infoE: MutableState<EpgEntry?>, private val infoItem: MutableState<Item?>) : (EpgEntry) -> Unit {
    override fun invoke(e: EpgEntry) { infoE.value = e; infoItem.value = item }
}

/** Moves the visible window so the focused programme is in view. */
class GuideWindowScroll(private val minStart: Long, private val base: Long, private val maxSpan: Long,
                        private val viewMin: MutableIntState, private val winStart: MutableLongState) : (EpgEntry) -> Unit {
    /**
     * All window arithmetic is left to guideShiftFor, which is handed viewMin and winStart as
     * mutable state.
     */
    override fun invoke(e: EpgEntry) = guideShiftFor(minStart, base, maxSpan, viewMin, winStart, e)
}

/** Remembers whether focus is inside the programme cells and which cell holds it. */
class GuideBlockFocus(private val inBlock: MutableState<Boolean>, private val inCats: MutableState<Boolean>,
                      private val rowReq: MutableState<FocusRequester?>) : (Boolean, FocusRequester) -> Unit {
    /**
     * inBlock follows has on both gain and loss. inCats and rowReq change only on gain, so rowReq
     * still holds the last focused cell after focus leaves the cells.
     */
    override fun invoke(has: Boolean, req: FocusRequester) {
        inBlock.value = has
        if (has) { inCats.value = false; rowReq.value = req }
    }
}

/** Left from the channel column goes to the categories. */
class GuideCloseFocus(private val scope: LazyItemScope, private val onClose: () -> Unit, private val catReq: FocusRequester) : () -> Unit {
    /**
     * Any exception from requesting category focus counts as a failure and calls onClose instead.
     */
    override fun invoke() { if (runCatching { catReq.requestFocus() }.isFailure) onClose() }
}

class GuideArchive(private val onArchive: (Item, EpgEntry) -> Unit, private val item: Item) : (EpgEntry) -> Unit {
    /**
     * Binds this row's item, so the row only has to supply the programme.
     */
    override fun invoke(e: EpgEntry) = onArchive(item, e)
}

class GuidePickIn(private val onPickIn: ((Item, List<Item>) -> Unit)?, private val item: Item, private val shown: List<Item>,
                  private val onPick: (Item) -> Unit) : () -> Unit {
    /**
     * With onPickIn set, the pick also carries the shown list; otherwise only the item goes to
     * onPick.
     */
    override fun invoke() { if (onPickIn != null) onPickIn(item, shown) else onPick(item) }
}
