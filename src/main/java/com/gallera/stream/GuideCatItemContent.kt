/*
 * Renders one category row of a lazy list and builds its callbacks. The row whose index equals
 * catIdx is drawn as selected and alone carries catReq. Focusing a row makes it the selected
 * category, sets inCats and clears inBlock, and OK sends focus to the grid requester.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class GuideCatItemContent(private val items: List<GuideCat>, private val catReq: FocusRequester, private val onClose: () -> Unit, private val focus: FocusRequester, private val catIdx: MutableIntState, private val inCats: MutableState<Boolean>, private val inBlock: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Only the selected row carries catReq.
        val sel = i == catIdx.intValue
        val mod = if (sel) Modifier.focusRequester(catReq) else Modifier
        // Keyed on i only, so the handler keeps the inCats, inBlock and catIdx objects captured
        // the first time this index was composed.
        val onSelect = remember(i) { GuideCatSelect(i, inCats, inBlock, catIdx) }
        val onBack = remember(scope, focus) { GuideCatFocusBack(scope, focus) }
        GuideCatRow(items[i], sel, mod, onSelect, onClose, onBack)
    }
}

/** Focus on a category selects it. */
class GuideCatSelect(private val i: Int, private val inCats: MutableState<Boolean>, private val inBlock: MutableState<Boolean>,
                     private val catIdx: MutableIntState) : () -> Unit {
    override fun invoke() { inCats.value = true; inBlock.value = false; catIdx.intValue = i }
}

/** OK on a category returns focus to the grid. */
class GuideCatFocusBack(private val scope: LazyItemScope, private val focus: FocusRequester) : () -> Unit {
    /**
     * Any exception from requestFocus is discarded, so focus stays where it is.
     */
    override fun invoke() { runCatching { focus.requestFocus() } }
}
