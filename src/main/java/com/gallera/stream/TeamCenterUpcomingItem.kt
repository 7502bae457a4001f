/*
 * Renders the game at each lazy-list index as an UpcomingRow, passing the hub along.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TeamCenterUpcomingItem(val items: List<SportData.Game>, val hub: HubCtx) {
    val content = @Composable { scope: LazyItemScope, i: Int ->
        val g = items.get(i)
        UpcomingRow(g, hub)
    }
}
