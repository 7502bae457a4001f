/*
 * Small helpers for a Compose browse screen: thin readers and writers for state holders, animation
 * math, focus handling and a lazy-list builder. The dismiss helpers clear a Boolean flag and then
 * request focus from a coroutine on the given scope. The offset and alpha helpers turn a progress
 * State that runs from 0 to 1 into a pixel offset or a layer alpha. cinemaItems emits one lazy row
 * per list element, each built by cinemaItemContent with the shared focus, selection and detail
 * states.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun readIntState(state: MutableIntState): Int = state.intValue

private fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

private fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readItemState(state: MutableState<Item>): Item = state.value

/**
 * The flag is cleared synchronously, while requestFocus runs only once the launched coroutine is
 * dispatched on scope.
 */
private fun dismissAndRefocus(scope: CoroutineScope, state: MutableState<Boolean>, requester: FocusRequester) {
    writeBooleanState(state, false)
    scope.launch {
        requester.requestFocus()
    }
}

// Vertical offset that shrinks to zero as the progress reaches 1.
private fun Density.slideOffset(distance: Dp, progress: State<Float>): IntOffset {
    // Example: 40 dp at density 2 is 80 px, and progress 0.25 gives 80 × 0.75 = 60 px, with toInt
    // truncating toward zero.
    val displacement = (distance.toPx() * (1f - readFloatState(progress))).toInt()
    return IntOffset(0, displacement)
}

private fun onFocusChangedSelection(state: MutableState<Boolean>, focusState: FocusState) {
    // Sets the flag only when focus arrives and the flag is still false; losing focus never clears
    // it.
    if (focusState.hasFocus && !readBooleanState(state)) {
        writeBooleanState(state, true)
    }
}

private fun forwardSelection(
    action: (Item, String, String, Long) -> Unit,
    item: Item,
    streamUrl: String,
    title: String,
    startPositionMs: Long,
) {
    // Passes title before streamUrl, the reverse of this function's own parameter order.
    action(item, title, streamUrl, startPositionMs)
}

private fun emptyAction() {
}

private fun dismissAndRefocusLater(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    requester: FocusRequester,
) {
    writeBooleanState(state, false)
    scope.launch {
        requester.requestFocus()
    }
}

private fun fadeOutLayer(progress: State<Float>, graphicsLayer: GraphicsLayerScope) {
    // Progress 0.3 gives alpha 0.7, and progress 1 makes the layer fully transparent.
    graphicsLayer.alpha = 1f - readFloatState(progress)
}

// Vertical offset that moves upwards as the progress grows.
private fun Density.slideOffsetBack(distance: Dp, progress: State<Float>): IntOffset {
    // Truncates first, then negates: 80 px at progress 0.5 gives y = -40, which moves the content
    // up.
    val displacement = -(distance.toPx() * readFloatState(progress)).toInt()
    return IntOffset(0, displacement)
}

private fun LazyListScope.cinemaItems(
    items: List<Item>,
    focusedIndex: MutableIntState,
    selectionState: BrowseState,
    requestFocusOnReturn: FocusRequester,
    focusNavLeft: Float,
    focusNavRight: Float,
    showDetail: MutableState<Boolean>,
    selectedItem: MutableState<Item>,
) {
    // With a null key, rows are identified by position, and every row shares the same null content
    // type.
    items(
        count = items.size,
        key = null,
        contentType = { null },
        itemContent = cinemaItemContent(
            items = items,
            focusedIndex = focusedIndex,
            selectionState = selectionState,
            requestFocusOnReturn = requestFocusOnReturn,
            focusNavLeft = focusNavLeft,
            focusNavRight = focusNavRight,
            showDetail = showDetail,
            selectedItem = selectedItem,
        )
    )
}

private fun writeIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun writeIntStateAlt(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun readFacetsState(state: State<Facets?>): Facets? = state.value

private fun readItemListState(state: State<List<Item>>): List<Item> = state.value

private fun writeIntStateNext(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun readFloatState(state: State<Float>): Float = state.value

private fun writeItemState(state: MutableState<Item>, item: Item) {
    state.value = item
}
