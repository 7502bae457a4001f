/*
 * Draws the league at a list index as a logo tile, marked when the league's path is among the
 * favourite leagues.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class HubLeaguesItemContent(private val items: List<*>, private val hub: HubCtx) { @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the item at this index is not a league.
        val lg = items[index] as SportData.League
        val onClick = remember(hub, lg) { HubLeagueOpen(hub, lg) }
        LogoTile(lg.name, SportData.leagueLogos[lg.path], lg.name, marked = SportHubFavs.leagues.contains(lg.path), onClick = onClick)
    }
}
