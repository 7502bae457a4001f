/*
 * Renders the game at each lazy-list index as a row that shows whether the hub lists channels for
 * it; the remembered click action opens that game.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class LeagueCenterGameItem(val items: List<SportData.Game>, val hub: HubCtx) {
    val content = @Composable { scope: LazyItemScope, i: Int ->
        val g = items.get(i)
        val hasChans = hub.chans(g).isNotEmpty()
        MatchRow(g, hasChans,
                onClick = remember(hub, g) { LeagueCenterOpenGameAction(hub, g) })
    }
}
