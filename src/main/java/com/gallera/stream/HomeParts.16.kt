/*
 * Lays out a list of items as a padded grid of fixed-width cards, splitting the list into rows
 * whose length depends on the card style and a global size setting. Each item picks its card type
 * from its kind and the style, and only the first card of the first row gets the optional focus
 * requester.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@Composable
fun CardGridRows(
    list: List<Item>,
    style: Int,
    firstReq: FocusRequester?,
    onOpen: (Item) -> Unit,
) {
    val grid = LocalCardGrid.current
    // Landscape rows and rows of live channels use fewer, wider cells than poster rows
    val rowCh = style == CARD_LAND || list.firstOrNull()?.kind == Kind.LIVE
    // Example: with cardSize 1, a landscape row holds 6 cards and a poster row 8; sizes outside
    // 0..2 are clamped, so 5 behaves like 2.
    val perRow = if (rowCh) when (General.cardSize.coerceIn(0, 2)) { 1 -> 6; 2 -> 5; else -> 8 } else when (General.cardSize.coerceIn(0, 2)) { 1 -> 8; 2 -> 6; else -> 10 }
    val gap = if (rowCh) grid.gap else grid.posterGap
    val pad = Modifier.padding(start = rowPadX, top = dpx(12), end = rowPadX)
    Column(modifier = pad, verticalArrangement = Arrangement.spacedBy(gap)) {
        list.chunked(perRow).forEachIndexed { ri, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(gap), verticalAlignment = Alignment.Top) {
                row.forEachIndexed { i, it ->
                    val m = if (ri == 0 && i == 0 && firstReq != null) Modifier.focusRequester(firstReq) else Modifier
                    // Remembered per callback and item so each card keeps the same lambda across
                    // recompositions while neither changes.
                    val go = remember(onOpen, it) { { onOpen(it) } }
                    if (it.kind == Kind.LIVE) ChannelNowCard(it, Modifier.width(grid.chan).then(m), go)
                    else if (style == CARD_LAND) LandscapeCard(it, Modifier.width(grid.land).restoreFocus(it.id).then(m), go)
                    else PosterTile(it, Modifier.width(grid.poster).restoreFocus(it.id).then(m), go)
                }
            }
        }
    }
}
