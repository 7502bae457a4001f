/*
 * Draws one poster cell of a lazy grid by index. It wires key handling, focus tracking and the
 * click action onto a RowPosterCard. The constructor captures the grid's items, column count and
 * shared focus requesters, and invoke runs once per cell. Focus changes are reported through
 * onFocusItem and focusedItem.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp

// Grid poster cell: key handling, focus tracking, and focus requesters for
// the restored cell and the first cell.
class ListModeItem(
    private val items: List<Item>,
    private val posterW: Float,
    private val cols: Int,
    private val pillFocus: FocusRequester,
    private val onFocusItem: (Item) -> Unit,
    private val title: String,
    private val cur: Pair<String, List<Item>>?,
    private val restoreIdx: Int?,
    private val restoreReq: FocusRequester,
    private val firstPreview: FocusRequester,
    private val onOpen: (Item) -> Unit,
    private val focusedItem: MutableState<Item?>,
) {
    @Composable operator fun invoke(scope: LazyGridItemScope, i: Int) {
        val it = items[i]
        // restoreReq goes on the cell at restoreIdx only when that index is nonzero, so cell 0
        // carries only firstPreview; for example, restoreIdx 0 attaches no restore requester.
        val g = Modifier
                .onPreviewKeyEvent(ListModeKeyHandler(i, cols, scope, pillFocus))
                .onFocusChanged(ListModeFocusHandler(it, onFocusItem, title, cur, i, focusedItem))
                .then(if (restoreIdx != null && i == restoreIdx && i != 0) Modifier.focusRequester(restoreReq) else Modifier)
                .then(if (i == 0) Modifier.focusRequester(firstPreview) else Modifier)
        // ar is 2 for the right half of each row and 1 for the left half; with cols 5, cols/2 is
        // 2, so columns 2 to 4 get 2 and columns 0 to 1 get 1.
        RowPosterCard(it, width = posterW.dp,
            modifier = g,
            ar = if (i % cols >= cols / 2) 2 else 1,
            onClick = ListModeOpenAction(title, onOpen, it))
    }
}
