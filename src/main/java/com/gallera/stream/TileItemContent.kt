/*
 * Draws one tile through BoomerTile with its title, logo and click handler. firstReq is attached
 * only when the row index equals focusRow and the tile index equals startIdx. For example, with
 * focusRow 2 and startIdx 0, only tile 0 of row 2 gets it.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

internal class TileItemContent(
    private val items: List<BTile>,
    private val ri: Int,
    private val focusRow: Int,
    private val startIdx: Int,
    private val firstReq: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val t = items[i]
        BoomerTile(t.title, t.logo, 1f, if (ri == focusRow && i == startIdx) Modifier.focusRequester(firstReq) else Modifier, true, false, t.onClick)
    }
}
