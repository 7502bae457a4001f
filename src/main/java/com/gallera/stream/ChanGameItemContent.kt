/*
 * Draws the game at a lazy-list index as a row, flagged when the hub has channels for that game,
 * and opens it on tap.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ChanGameItemContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws.
        val g = items[i]
        MatchRow(g, hub.chans(g).isNotEmpty()) { hub.open(g) }
    }
}
