/*
 * Shows a titled horizontal row of item cards and keeps the focused card centred. CardRow records
 * the focused card's index in a shared int state, which cardRowItems passes to each card.
 * CenterFollow watches that index: while it is 0 or more, it measures how far that card's centre
 * is from the viewport centre and animates the LazyRow by that distance. cardRowRow sets the
 * spacing and padding, and cardRowItems caps the row at 60 cards. seasonsText separately formats a
 * season count as German text.
 */
package com.gallera.stream

import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.collectLatest

/** Row of one kind: title plus a horizontal row of cards. */
@Composable
fun CardRow(
    title: String,
    list: List<Item>,
    style: Int,
    onOpen: (Item) -> Unit,
    onAll: (() -> Unit)?,
    state: LazyListState,
    linkReq: FocusRequester = remember { FocusRequester() },
    firstCard: FocusRequester = remember { FocusRequester() },
    raw: Boolean = false,
    upReq: FocusRequester? = null,
    leftReq: FocusRequester? = null,
) {
    val cg = LocalCardGrid.current
    // index of the focused card, -1 while none has focus
    val idx = remember { mutableIntStateOf(-1) }
    // Each time the focused index changes, CenterFollow restarts its effect; the starting value of
    // -1 does no scrolling.
    CenterFollow(state, idx.intValue)
    Column {
        RowTitle(title, linkReq, firstCard, raw, upReq, leftReq, state, onAll)
        // True while this row or any card inside it holds focus, since hasFocus also covers
        // descendants; the cards read it through LocalRowFocus.
        var rowFocused by remember { mutableStateOf(false) }
        Box(Modifier.onFocusChanged { rowFocused = it.hasFocus }) {
            CompositionLocalProvider(LocalRowFocus provides rowFocused, LocalBringIntoViewSpec provides smoothSpec) {
                // Channel rows follow the first item only.
                cardRowRow(state, list.firstOrNull()?.kind == Kind.LIVE, style, cg, list, firstCard, onAll, linkReq, onOpen, idx)
            }
        }
    }
}

/**
 * Exactly 1 gives the singular form; any other count, including 0, gives the plural, for example
 * "3 Staffeln".
 */
fun seasonsText(item: Item): String {
    val n = seasonCount(item)
    return if (n == 1) "1 Staffel" else "$n Staffeln"
}

@Composable
private fun cardRowRow(
    state: LazyListState,
    isWide: Boolean,
    style: Int,
    grid: CardGrid,
    list: List<Item>,
    firstCard: FocusRequester,
    onAll: (() -> Unit)?,
    linkReq: FocusRequester,
    onOpen: (Item) -> Unit,
    focusedIndex: MutableIntState
) {
    val values = PaddingValues(start = rowPadX, top = dpx(30), end = rowPadX, bottom = dpx(30))
    // Poster gap for poster rows, regular gap for channel and landscape rows
    val horizontal: Arrangement.Horizontal =
        Arrangement.spacedBy(if (isWide || style == CARD_LAND) grid.gap else grid.posterGap)
    // The content lambda is rebuilt only when one of these keys changes, so LazyRow gets the same
    // instance across recompositions; focusedIndex is a state holder that is read when the items
    // run.
    val content = remember(list, firstCard, onAll, linkReq, grid, onOpen, style) {
        { scope: LazyListScope ->
            cardRowItems(list, firstCard, onAll, linkReq, grid, onOpen, style, focusedIndex, scope)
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

private fun cardRowItems(list: List<Item>, firstCard: FocusRequester, onAll: (() -> Unit)?, linkReq: FocusRequester, grid: CardGrid, onOpen: (Item) -> Unit, style: Int, focusedIndex: MutableIntState, scope: LazyListScope) {
    // At most 60 cards are shown per row
    val list1 = list.take(60)
    val content = CardRowItemContent(list1, firstCard, onAll, linkReq, grid, onOpen, style, focusedIndex)
    // The item count is the capped size, and a null key makes items keyed by position.
    scope.items(list1.size, null, CardRowItemType(list1)) { i -> content(this, i) }
}

@Composable
fun CenterFollow(state: LazyListState, cur: Int) {
    LaunchedEffect(cur) {
        // While no card has focus, the effect ends at once and the row is not moved.
        if (cur < 0) return@LaunchedEffect
        // snapshotFlow recomputes the offset whenever the layout info it reads changes, including
        // during scrolling. collectLatest cancels an unfinished animation when a new offset
        // arrives.
        snapshotFlow { centerFollowOffset(state, cur) }
            .collectLatest(centerFollowCollector(state))
    }
}

// Distance in pixels between the centre of the item at index and the viewport centre, or null if it isn't visible
private fun centerFollowOffset(state: LazyListState, index: Int): Float? {
    val layoutInfo = state.layoutInfo
    val lazyListItemInfo =
        layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } ?: return null
    // Example: a card at offset 700 with size 200 in a 1000 px viewport gives 700 + 100 - 500 =
    // 300, so the row scrolls 300 px forward; at offset 400 the result is 0.
    return (lazyListItemInfo.offset + (lazyListItemInfo.size / 2.0f)) -
            (layoutInfo.viewportSize.width / 2.0f)
}

private fun centerFollowCollector(state: LazyListState): suspend (Float?) -> Unit {
    return { offset: Float? ->
        if (offset != null) {
            // A null offset means the card is off screen, so nothing scrolls until it becomes
            // visible.
            state.animateScrollBy(offset)
        }
    }
}
