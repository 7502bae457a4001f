package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Renders the game row for one lazy-list index of items: the upcoming row for a game not begun, the
 * score row of the league page for a live or finished one.
 */
internal class HubFavoritesGameItem(private val items: List<SportData.Game>, private val hub: HubCtx) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        if (g.state == 0) UpcomingRow(g, hub) else MatchRow(g, hub.chans(g).isNotEmpty(), true) { hub.open(g) }
    }
}
