/*
 * Renders one favorite league as a tile that is always marked and opens that league's page when
 * clicked.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HubFavoritesLeagueItem(private val items: List<SportData.League>, private val hub: HubCtx) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val l = items[index]
        // remember is keyed on hub and league, so the click action is rebuilt only when either one
        // changes.
        LogoTile(l.name, SportData.leagueLogos.get(l.path), l.name, marked = true, onClick = remember(hub, l) { HubLeagueOpen(hub, l) })
    }
}
