/*
 * Lays out the cinema browse screen: the selected item's detail panel, a hint bar and the card
 * row, all driven by one reveal animation. The focused index and the expanded flag are Compose
 * state passed to the cinema helper functions, so row content, focus effects and back handling all
 * read and write the same values. Changes of the focus key or the list rerun the focus effect with
 * the selected-item state. The panel is shown only once an item is selected. Back and close
 * actions both go through the scope and firstFocus to collapse the panel.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Cinema layout: a detail panel for the selected item, a hint bar while the panel is
// not fully revealed, and the card row at the bottom.
@Composable
fun BoxWithConstraintsScope.CinemaView(
    resetKey: Int,
    list: List<Item>,
    firstFocus: FocusRequester,
    state: BrowseState,
    accounts: List<Account>,
    onPlay: (Item, String, String, Long) -> Unit,
    onFavToggle: (Item) -> Unit,
    onDownload: (Item) -> Unit,
    listState: LazyListState,
) {
    val perRow = (if (General.kinoPerRow > 0) General.kinoPerRow else 8)
    val gap = dpx(20)
    // Width left after padding on both sides and perRow - 1 gaps, split evenly; with the default 8
    // cards there are 7 gaps.
    val cardW = (maxWidth - rowPadX * 2 - gap * (perRow - 1)) / perRow
    // Card height: 1.5x the width, capped at 40% of the height, at least dpx(160)
    val cardH = minOf(cardW * 1.5f, maxHeight * 0.4f).coerceAtLeast(dpx(160))
    // Width is recomputed from the capped height, so the cards keep a 2:3 shape; when the 40% cap
    // applies, cards end up narrower than cardW.
    val cardWidth = cardH / 1.5f
    // The row strip is 56 taller than a card, and the panel height derived from it is 24 less than
    // the strip.
    val bar = (cardH + dpx(56))
    val panel = bar - dpx(24)

    // Keyed on resetKey, so a reset re-reads state.focused; the value is clamped to the list, and
    // an empty list gives lastIndex -1, coerced to 0, so the range is 0..0.
    val focused = remember(resetKey) { mutableIntStateOf(state.focused.coerceIn(0, list.lastIndex.coerceAtLeast(0))) }
    // Not keyed on resetKey, so the expanded flag survives a reset.
    val expanded = remember { mutableStateOf(false) }
    // Animates 0 to 1 as the panel expands; motion 0 jumps, motion 1 takes 300 ms, any other value
    // 480 ms.
    val reveal = animateFloatAsState(
        if (cinemaExpanded(expanded)) 1f else 0f,
        if (Look.motion == 0) snap() else tween(if (Look.motion == 1) 300 else 480, easing = FastOutSlowInEasing),
        label = "cin",
    )
    val scope = rememberCoroutineScope()
    val selectedItem = remember { mutableStateOf<Item?>(null) }
    val focKey = cinemaFocusKey(focused)
    LaunchedEffect(focKey, list) { cinemaFocusEffect(list, expanded, focused, selectedItem) }
    // Back is intercepted only while the panel is expanded; otherwise it passes through.
    BackHandler(enabled = cinemaExpanded(expanded)) { cinemaBackAction(scope, expanded, firstFocus) }

    cinemaSelectedItem(selectedItem)?.let { sel ->
        key(sel.id) {
            Box(
                Modifier
                    .fillMaxSize()
                    .offset { cinemaPanelOffset(panel, reveal, this) }
                    .onFocusChanged { cinemaFocusChanged(expanded, it) },
            ) {
                DetailScreen(
                    sel, accounts,
                    onPlay = { url, id, st ->
                        cinemaPlayDetail(onPlay, sel, url, id, st)
                    },
                    onFav = onFavToggle, onDownload = onDownload,
                    onPlaySeries = ::cinemaNoop,
                    cinema = true,
                    focusPlayBtn = cinemaExpanded(expanded),
                    onClose = { cinemaCloseAction(scope, expanded, firstFocus) },
                    capFrame = cinemaExpanded(expanded),
                )
            }
        }
    }

    // The hint is dropped at 0.99 so it disappears without waiting for the animation to land
    // exactly on 1.
    if (cinemaRevealProgress(reveal) < 0.99f) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = dpx(28), bottom = dpx(18))
                .graphicsLayer { cinemaHintGraphics(reveal, this) }
                .clip(RoundedCornerShape(dpx(20)))
                .background(Tok.glass)
                .padding(horizontal = dpx(16), vertical = dpx(6)),
            horizontalArrangement = Arrangement.spacedBy(dpx(8)),
            verticalAlignment = Alignment.CenterVertically,
        ) { IconLabel(AIcon.Down, "Runter f\u00fcr Details und Abspielen", muted, 14.sp, iconSize = 16.dp, maxLines = 1) }
    }

    Box(
        Modifier
            .fillMaxWidth()
            .height(bar)
            .offset { cinemaBarOffset(bar, reveal, this) }
            .background(bg),
    ) {
        // Fed the same focus key as the focus effect, so the row follows each focus change.
        CenterFollow(listState, focKey)
        Box(Modifier.fillMaxSize()) {
            LazyRow(
                Modifier.fillMaxSize(), listState,
                contentPadding = PaddingValues(horizontal = rowPadX, vertical = dpx(20)),
                horizontalArrangement = Arrangement.spacedBy(gap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 1.5f ratio matches the one used for cardH, so cards fill the height computed
                // above.
                cinemaRowContent(list, focused, state, firstFocus, cardWidth, 1.5f, selectedItem, expanded, this)
            }
        }
    }
}
