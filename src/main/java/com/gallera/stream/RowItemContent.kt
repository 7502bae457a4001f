/*
 * Draws one row of the screen as a bold label above a horizontally scrolling lazy list of that
 * row's tiles. An enclosing lazy list invokes an instance once per row index. The row at focusRow
 * receives the hoisted firstRowState. Its builder also gets focusRow, startIdx and firstReq, so
 * one tile there can take initial focus.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class RowItemContent(
    private val items: List<BRow>,
    private val focusRow: Int,
    private val firstRowState: LazyListState,
    private val startIdx: Int,
    private val firstReq: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this throws.
        val row = items[i]
        Column(verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.Start) {
            // The label size follows the text-size setting through Boomer.TEXT_K.
            Text(text = row.label, color = Color(0xFFD7DAE3), fontSize = spx(34f * Boomer.TEXT_K[Boomer.textSize]), fontWeight = FontWeight.Bold)
            // The focused row reuses the hoisted state so its initial focus target stays reachable.
            val st = if (i == focusRow) firstRowState else rememberLazyListState()
            // The builder is rebuilt only when row, i, focusRow or startIdx change; firstReq is
            // not a remember key.
            val lazyRowBuilder = remember(row, i, focusRow, startIdx) { RowItemsBuilder(row, i, focusRow, startIdx, firstReq) }
            // The row height follows the tile-size setting through Boomer.SIZE_K.
            LazyRow(modifier = Modifier.fillMaxWidth().height(dpx(380f * Boomer.SIZE_K[Boomer.tileSize])), state = st, horizontalArrangement = Arrangement.spacedBy(dpx(36)), content = lazyRowBuilder)
        }
    }
}
