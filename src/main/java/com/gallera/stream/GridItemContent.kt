/*
 * Composes one lazy-grid cell by index: LIVE items always render as a PosterCard, and other items
 * render as a LandscapeCard when land is true or a RowPosterCard otherwise. Every card gets a base
 * modifier that writes the cell's index into state.focused when it gains focus. Only the cell
 * whose index equals restoreIdx also gets restoreFocus attached, so focus can later be requested
 * back onto that cell.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class GridItemContent(
    private val items: List<Item>,
    private val state: BrowseState,
    private val restoreFocus: FocusRequester,
    private val onOpen: (Item) -> Unit,
    private val cardW: Dp,
    private val land: Boolean,
    private val ncols: Int,
    private val restoreIdx: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        val item = items[i]
        val base = Modifier
            .onFocusChanged { if (it.hasFocus) state.focused = i }
            .then(if (i == restoreIdx.intValue) Modifier.focusRequester(restoreFocus) else Modifier)
        if (item.kind == Kind.LIVE) {
            PosterCard(
                item = item,
                onSelect = { onOpen(item) },
                modifier = Modifier.width(cardW).then(base),
                heightDp = cardW * 1.5f - 42.dp,
            )
            return
        }
        if (land) {
            LandscapeCard(
                item = item,
                modifier = Modifier.width(cardW).then(base),
                onSelect = { onOpen(item) },
            )
        } else {
            RowPosterCard(
                item = item,
                height = cardW,
                modifier = base,
                gc = if (i % ncols >= ncols / 2) 2 else 1,
                onSelect = { onOpen(item) },
            )
        }
    }
}
