package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class HubFavoritesTeamItem(private val items: List<SportHubFavs.TeamFav>, private val hub: HubCtx) : @Composable (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val t = items[index]
        // Every listed team tile is selected; the action is remembered per team and hub.
        LogoTile(t.name, t.logo, t.short, selected = true, onClick = remember(t, hub) { TeamTapAction(t, hub) })
    }
}
