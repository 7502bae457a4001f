/*
 * Builds the search results screen's rows for series and live TV, and the header row that opens a
 * row's full list. A row click passes the query to AppSettings.addSearch, then calls onBrowse with
 * a titled BrowseReq. A header click stores a tab-and-title key in the shared PillMemory.key
 * before running its action. When a header with that stored key is composed again, it moves focus
 * back to its pill once and clears the key. Pressing down on a pill moves focus to the row's first
 * card, scrolling the row to its start if that first request fails.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun searchSeriesItem(
    list: List<Item>,
    count: Int,
    function: (Item) -> Unit,
    focusKey: String,
    requester: FocusRequester,
    context: Context,
    query: String,
    onBrowse: (BrowseReq) -> Unit,
    itemScope: LazyItemScope
) {
    // The requester is attached only when focusKey is "rs", so at most the series row can receive
    // the requested focus.
    val requesterOrNull: FocusRequester? = if (focusKey == "rs") requester else null
    val onClick: () -> Unit = { onSearchSeries(context, query, onBrowse, list) }
    SearchRow("Serien", list, count, function, requesterOrNull, onClick)
}

/**
 * For the query "abc" the browse title becomes "Suche „abc“ · Serien", and the given list is
 * passed on unchanged.
 */
fun onSearchSeries(context: Context, query: String, onBrowse: (BrowseReq) -> Unit, list: List<Item>) {
    AppSettings.addSearch(context, query)
    onBrowse(BrowseReq("Suche „" + query + "“ · Serien", list, S_SORT_AZ))
}

@Composable
fun searchLiveItem(
    list: List<Item>,
    count: Int,
    function: (Item) -> Unit,
    focusKey: String,
    requester: FocusRequester,
    context: Context,
    query: String,
    onBrowse: (BrowseReq) -> Unit,
    itemScope: LazyItemScope
) {
    // Same as the series row, but this row takes the requester only when focusKey is "rl".
    val requesterOrNull: FocusRequester? = if (focusKey == "rl") requester else null
    val onClick: () -> Unit = { onSearchLive(context, query, onBrowse, list) }
    SearchRow("Live TV", list, count, function, requesterOrNull, onClick)
}

fun onSearchLive(context: Context, query: String, onBrowse: (BrowseReq) -> Unit, list: List<Item>) {
    AppSettings.addSearch(context, query)
    onBrowse(BrowseReq("Suche „" + query + "“ · Live TV", list, S_SORT_AZ))
}

/**
 * The scroll to the top is launched in the scope and runs asynchronously, so function(page) may
 * run before it completes. It is called for every page, not just the target.
 */
fun onPageSelected(target: Int, scope: CoroutineScope, function: (Int) -> Unit, state: LazyListState, page: Int) {
    if (page == target) {
        scope.launch { state.scrollToItem(0) }
    }
    function(page)
}

fun onSearchFocusChanged(state: MutableState<Boolean>, focused: Boolean) {
    state.value = focused
}

@Composable
fun SearchRowHeader(
    s: String,
    count: Int,
    requester: FocusRequester,
    firstCard: FocusRequester,
    rowState: LazyListState,
    function: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Joining the tab and the title, for example "x" and "Serien" into "x|Serien", keeps headers
    // with the same title on different tabs from sharing a key.
    val headerKey = NavState.tab + "|" + s
    // Refocus this header's pill if it was the last one clicked
    LaunchedEffect(Unit) {
        if (PillMemory.key == headerKey) {
            // Focus is requested 250 ms after the first composition, and any failure is swallowed.
            // The key is cleared either way, so the refocus happens only once.
            delay(250L)
            try {
                requester.requestFocus()
            } catch (e: Throwable) {
            }
            PillMemory.key = null
        }
    }
    Row(
        modifier = Modifier.padding(start = DS.pageX, top = 22.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val allLabel = "Alle " + count
        val modifier2 = Modifier.focusRequester(requester)
        // Only a key-down of DirectionDown is consumed. Every other event, including its key-up,
        // returns false and keeps its normal handling.
        val onPreviewKey: (KeyEvent) -> Boolean = { event ->
            val keyDown = event.type == KeyEventType.KeyDown
            var handled = false
            if (keyDown && event.key == Key.DirectionDown) {
                val result = runCatching { firstCard.requestFocus() }
                if (result.isFailure) {
                    // The first card may not be composed yet; bring it into view and retry
                    scope.launch {
                        rowState.scrollToItem(0)
                        runCatching { firstCard.requestFocus() }
                    }
                }
                // The event counts as handled even when the launched retry also fails, so the
                // default downward focus move never runs.
                handled = true
            }
            handled
        }
        val modifier3 = modifier2.onPreviewKeyEvent(onPreviewKey)
        val icon = AIcon.Right
        val onPill: () -> Unit = { onSearchHeaderClick(headerKey, function) }
        SmallPill(allLabel, modifier3, icon = icon, onClick = onPill)
        Spacer(Modifier.width(16.dp))
        Box(
            Modifier.width(4.dp).height(22.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(accent1)
        )
        Spacer(Modifier.width(10.dp))
        Text(s, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The key is stored before function runs, so a header recomposed after the action can match it in
 * its LaunchedEffect.
 */
fun onSearchHeaderClick(key: String, function: () -> Unit) {
    PillMemory.key = key
    function()
}
