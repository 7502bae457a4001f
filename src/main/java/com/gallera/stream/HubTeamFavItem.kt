/*
 * Draws one saved favourite team as a focusable logo tile that uses its name, logo and short
 * label.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HubTeamFavItem(
    private val items: List<SportHubFavs.TeamFav>,
    private val hub: HubCtx,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val fav = items[i]
        // The click handler is remembered per favourite and hub, so it is rebuilt only when either
        // one changes.
        LogoTile(fav.name, fav.logo, fav.short, focusable = true,
            onClick = remember(fav, hub) { HubTeamFavOpen(fav, hub) })
    }
}
