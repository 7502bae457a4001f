/*
 * Fills a LazyRow with one item per tile of the row, keyed by TileKey as the tile key plus its
 * index. Each tile is drawn by TileItemContent, which gets the row and focus indices, so only the
 * tile at startIdx in the focused row attaches firstReq.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

internal class RowItemsBuilder(
    private val row: BRow,
    private val ri: Int,
    private val focusRow: Int,
    private val startIdx: Int,
    private val firstReq: FocusRequester,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            row.tiles.size,
            TileItemsKey(TileKey, row.tiles),
            contentType = TileItemsContentType(row.tiles),
            itemContent = {
                TileItemContent(row.tiles, ri, focusRow, startIdx, firstReq).invoke(this, it)
            }
        )
    }
}
