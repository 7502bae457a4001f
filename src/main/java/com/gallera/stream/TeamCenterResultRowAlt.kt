package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Second result list of the team page; same row as TeamCenterResultRow.
class TeamCenterResultRowAlt(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val g = items[i]
        // The lambda captures g, so each tap opens the game of its own row.
        ResultRow(
            g.start, g.home.short, g.home.logo, g.away.short, g.away.logo,
            scoreLine(g).takeIf { it != "vs" } ?: "",
            { hub.open(g) },
        )
    }
}
