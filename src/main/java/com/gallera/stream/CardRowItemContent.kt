package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

internal class CardRowItemContent(
    private val items: List<Item>,
    private val firstCard: FocusRequester,
    private val onAll: (() -> Unit)?,
    private val linkReq: FocusRequester,
    private val g: CardGrid,
    private val onOpen: (Item) -> Unit,
    private val style: Int,
    private val cur: MutableIntState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val it = items[i]
        // The first card carries the row's focus requester.
        var cm: Modifier = Modifier
        // Only index 0 gets firstCard, so requesting firstCard always lands on the row's first
        // card.
        if (i == 0) cm = cm.focusRequester(firstCard)
        // UP on any card hands focus to linkReq when the row has an "all" link; a failed
        // focus request leaves the event unhandled.
        val onFirstKey = remember(onAll, scope, linkReq) {
            { ev: KeyEvent ->
                onAll != null && ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionUp &&
                    runCatching { linkReq.requestFocus() }.getOrDefault(false)
            }
        }
        val onFirstPreview = Modifier.onPreviewKeyEvent(onFirstKey)
        // Track the focused card's index in the row.
        val onFocus = remember(i) { { st: FocusState -> if (st.hasFocus) cur.intValue = i } }
        val track = onFirstPreview.onFocusChanged(onFocus)
        if (it.kind == Kind.LIVE) {
            // Live channels use the channel card at the grid's channel width.
            val open = remember(onOpen, it) { { onOpen(it) } }
            ChannelNowCard(it, track.width(g.chan).then(cm), open)
        } else if (style == CARD_LAND) {
            // Landscape cards use the grid's landscape width.
            val open = remember(onOpen, it) { { onOpen(it) } }
            LandscapeCard(it, track.width(g.land).restoreFocus(it.id).then(cm), open)
        } else {
            val open = remember(onOpen, it) { { onOpen(it) } }
            PosterTile(it, track.width(g.poster).restoreFocus(it.id).then(cm), open)
        }
    }
}
