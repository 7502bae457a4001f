/*
 * Renders one poster card of a lazy row and ties it to shared selection state: D-pad down or a
 * click stores the item in shown and sets open, while gaining focus records the index in cur and
 * state.focused and closes any open view.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

@Composable
private fun LazyItemScope.CinemaItemContent(
    index: Int,
    items: List<Item>,
    cur: MutableIntState,
    state: BrowseState,
    posterReq: FocusRequester,
    baseW: Float,
    aspect: Float,
    shown: MutableState<Item?>,
    open: MutableState<Boolean>,
) {
    val item = items[index]
    // Only the card at cur carries posterReq, so requesting that focus lands on the last focused
    // poster.
    val focused = cur.intValue == index
    // A Down key press is consumed before children see it, and other keys pass through.
    val mod = Modifier
        .onPreviewKeyEvent { e ->
            if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionDown) { shown.value = item; open.value = true; true } else false
        }
        .onFocusChanged { f -> if (f.hasFocus) { cur.intValue = index; state.focused = index; if (open.value) open.value = false } }
        .then(if (focused) Modifier.focusRequester(posterReq) else Modifier)
    val show = { shown.value = item; open.value = true }
    RowPosterCard(item, baseW, mod, 0, aspect, false, onClick = show)
}
