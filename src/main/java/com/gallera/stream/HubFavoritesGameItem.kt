package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Renders the upcoming-game row for one lazy-list index of items.
 */
internal class HubFavoritesGameItem(private val items: List<SportData.Game>, private val hub: HubCtx) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        UpcomingRow(g, hub)
    }
}
