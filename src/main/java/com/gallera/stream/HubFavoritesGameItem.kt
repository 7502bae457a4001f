package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Renders the upcoming-game row for one lazy-list index of items.
 */
private class HubFavoritesGameItem(private val items: List<SportData.Game>, private val hub: HubCtx) : @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val g = items[index]
        UpcomingRow(g, hub)
    }
}
