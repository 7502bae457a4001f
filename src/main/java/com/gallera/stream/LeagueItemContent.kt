/*
 * Draws one league tile for a lazy list, looking up the league by index and showing its name, its
 * logo and whether it is a favourite.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class LeagueItemContent(
    private val items: List<SportData.League>,
    private val hub: HubCtx
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val l = items[index]
    // The click action is rebuilt only when the hub or the league changes.
    val onClick = remember(hub, l) { LeagueOpenAction(hub, l) }
    LogoTile(
        l.name, SportData.leagueLogos[l.path], l.name,
        marked = l.path in SportHubFavs.leagues,
        onClick = onClick)
  }
}
