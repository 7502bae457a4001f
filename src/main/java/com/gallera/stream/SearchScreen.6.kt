/*
 * Shows one titled search result row: a header above a horizontally scrolling list of poster
 * cards, ending in a see-all tile. Pressing Up inside the list moves focus to the header. Each
 * card reports focus through LocalSearchFocus.
 */
package com.gallera.stream

import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

@Composable
fun SearchRow(
    title: String,
    items: List<Item>,
    imgW: Int,
    onOpen: (Item) -> Unit,
    firstFocus: FocusRequester? = null,
    onSeeAll: () -> Unit,
) {
    // The key joins tab and title, so rows with the same title on different tabs get separate
    // states.
    val rowState = RowStates.get(NavState.tab + "|" + title)
    // Only the first item decides the kind; an empty list counts as not live.
    val isLive = items.firstOrNull()?.kind == Kind.LIVE
    val headerFr = remember { FocusRequester() }
    val localFocus = firstFocus ?: remember { FocusRequester() }
    val onFocus = LocalSearchFocus.current
    Column {
        SearchRowHeader(title, items.size, headerFr, localFocus, rowState, onSeeAll)
        Box(
            modifier = Modifier.onPreviewKeyEvent {
                // Only the first press of Up is handled, not auto-repeats. The event is consumed
                // only if requestFocus did not throw.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp && it.nativeKeyEvent.repeatCount == 0)
                    runCatching { headerFr.requestFocus() }.isSuccess
                else false
            }
        ) {
            LazyRow(
                state = rowState,
                contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                // Cap the number of cards per row.
                val capped = items.take(60)
                // Only the first card gets a focus requester.
                itemsIndexed(capped) { i, s -> val fr = if (i == 0) localFocus else null; PosterCard(s, { onOpen(s) }, Modifier.width(imgW.dp).then(if (fr != null) Modifier.focusRequester(fr) else Modifier), onFocus = { onFocus(s) }) }
                item {
                    // For live rows the tile is widened by 4/3, so imgW 180 gives 240 dp; integer
                    // division drops any fraction.
                    SearchAllTile(isLive, (if (isLive) imgW * 4 / 3 else imgW).dp, onSeeAll)
                }
            }
        }
    }
}
