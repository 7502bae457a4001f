/*
 * Renders one favorite team as a tile that is always marked, shows the team's logo, and opens the
 * team when clicked.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HubFavoritesTeamItem(private val items: List<SportHubFavs.TeamFav>, private val hub: HubCtx) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val t = items[index]
        // remember is keyed on team and hub, so the click action is rebuilt only when either one
        // changes.
        LogoTile(t.name, t.logo, t.short, marked = true, onClick = remember(t, hub) { TeamOpenAction(t, hub) })
    }
}
