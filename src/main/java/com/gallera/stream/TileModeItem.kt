/*
 * Draws one category tile of a lazy grid by index as a CatTile, passing it the entry's title and
 * item list. Only tile 0 gets firstFocus, and picking a tile runs a TilePickAction built from the
 * entry and sort.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

// Category tile cell; the first tile carries the initial focus requester.
class TileModeItem(
    private val items: List<Pair<String, List<Item>>>,
    private val firstFocus: FocusRequester,
    private val onPick: (String, List<Item>, Int) -> Unit,
    private val sort: Int,
) {
    @Composable operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // items[i] throws when i is out of range, so the grid's item count must match items.
        val e = items[i]
        val t = e.first; val ch = e.second
        CatTile(t, ch,
            if (i == 0) Modifier.focusRequester(firstFocus) else Modifier,
            TilePickAction(onPick, e, sort))
    }
}
