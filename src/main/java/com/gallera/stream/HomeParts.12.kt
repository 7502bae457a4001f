package com.gallera.stream

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.collectLatest

@Composable
private fun cardRowRow(
    state: LazyListState,
    isWide: Boolean,
    rowIndex: Int,
    grid: CardGrid,
    list: List<Card>,
    requester: FocusRequester,
    action: () -> Unit,
    secondRequester: FocusRequester,
    cardAction: (Card?) -> Unit,
    focusedIndex: MutableIntState
) {
    val rowPadX = com.gallera.stream.rowPadX
    val rowPadX1 = com.gallera.stream.rowPadX
    val values = PaddingValues(start = rowPadX, top = dpx(30), end = rowPadX1, bottom = dpx(30))
    // Poster gap for narrow rows other than row 1, regular gap otherwise
    val horizontal: Arrangement.Horizontal =
        Arrangement.spacedBy(if (isWide || rowIndex == 1) grid.gap else grid.posterGap)
    // Keyed so LazyRow gets a new content lambda only when these inputs change.
    val content = remember(
        list,
        requester,
        action,
        secondRequester,
        grid,
        cardAction,
        rowIndex
    ) {
        { scope: LazyListScope ->
            cardRowItems(
                list, requester, action, secondRequester, grid,
                cardAction, rowIndex, focusedIndex, scope
            )
        }
    }
    LazyRow(
        state = state,
        contentPadding = values,
        reverseLayout = false,
        horizontalArrangement = horizontal,
        content = content
    )
}

private fun cardRowItems(list: List<Card>, requester: FocusRequester, action: () -> Unit, secondRequester: FocusRequester, grid: CardGrid, cardAction: (Card?) -> Unit, rowIndex: Int, focusedIndex: MutableIntState, scope: LazyListScope) {
    // At most 60 cards are shown per row
    val list1 = list.take(60)
    // Count comes from the truncated list, and items are keyed by position.
    scope.items(
        list1.size, null, cardRowContentType(list1),
        cardRowItem(
            list1,
            requester,
            action,
            secondRequester,
            grid,
            cardAction,
            rowIndex,
            focusedIndex
        )
    )
}

@Composable
fun CenterFollow(state: LazyListState, cur: Int) {
    // A new cur cancels the previous follow before starting the next.
    LaunchedEffect(cur) {
        // Negative cur turns following off.
        if (cur < 0) return@LaunchedEffect
        // Scrolling changes the layout and so re-emits a new offset; collectLatest cancels the
        // running animation and restarts from the remaining distance, which shrinks toward 0.
        snapshotFlow { centerFollowOffset(state, cur) }
            .collectLatest(centerFollowCollector(state))
    }
}

// Distance in pixels between the centre of the item at index and the viewport centre, or null if it isn't visible
private fun centerFollowOffset(state: LazyListState, index: Int): Float? {
    val layoutInfo = state.layoutInfo
    val lazyListItemInfo =
        layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return null
    // The item's offset is measured from the viewport start, so this is its centre minus the
    // viewport centre. With offset 700, size 200 and width 1000 it gives 800 - 500 = 300, a scroll
    // of 300 px forward; a value of 0 means it's already centred.
    return (lazyListItemInfo.offset + (lazyListItemInfo.size / 2.0f)) -
            (layoutInfo.viewportSize.width / 2.0f)
}

private fun centerFollowCollector(state: LazyListState): suspend (Float?) -> Unit {
    return { offset: Float? ->
        if (offset != null) {
            // A null offset means the item isn't laid out yet, so no scroll starts.
            state.animateScrollBy(offset)
        }
    }
}
