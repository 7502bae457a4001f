/*
 * Key handler for the top of a detail list that only reacts to DirectionUp key-down events. With
 * an onTopUp callback, it calls the callback and consumes the event only from the read more/less
 * row, or from the top row when that row is absent. Without a callback, it launches a jump to the
 * list's first item and lets the event pass on.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DetailTopKeyHandler(
    private val onTopUp: (() -> Unit)?,
    private val showActions: Boolean,
    private val scope: CoroutineScope,
    private val descOverflow: MutableState<Boolean>,
    private val descExpanded: MutableState<Boolean>,
    private val meta: MutableState<Meta?>,
    private val topMoreFocused: MutableState<Boolean>,
    private val topRowFocused: MutableState<Boolean>,
    private val listState: LazyListState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
            if (onTopUp != null) {
                // Up goes to onTopUp from the read more/less row, or from the top row
                // when no such row is shown.
                val hasMore = showActions && (descOverflow.value || descExpanded.value) &&
                    (descExpanded.value || (meta.value?.overview?.length ?: 0) > 800)
                // Example: showActions true, descOverflow true and an 900-character overview give
                // hasMore true, so Up on the top row alone is not consumed.
                if (topMoreFocused.value || (!hasMore && topRowFocused.value)) {
                    onTopUp()
                    return true
                }
            } else {
                // Without onTopUp: scroll the list back to the top.
                scope.launch { listState.scrollToItem(0) }
            }
        }
        // Every other key, and Up outside these rows, is left unconsumed.
        return false
    }
}
