package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Result item: a "vs" scoreline (game not played yet) is shown as an empty score.
class TeamCenterResultRow(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The lazy list must report items.size as its count, or items[i] throws for an
        // out-of-range index.
        val g = items[i]
        ResultRow(
            g.start, g.home.short, g.home.logo, g.away.short, g.away.logo,
            scoreLine(g).takeIf { it != "vs" } ?: "",
            { hub.open(g) },
        )
    }
}
