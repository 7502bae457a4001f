/*
 * Draws an UpcomingRow for the game at a given index of a fixed list and passes the shared HubCtx
 * along with it.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TeamCenterUpcomingRow(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {

        val g = items[i]
        UpcomingRow(g, hub)
    }
}
