/*
 * Renders one favorite player as a tile that is always marked, shows the player's photo, and opens
 * the player when clicked.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HubFavoritesPlayerItem(private val items: List<SportHubFavs.PlayerFav>, private val hub: HubCtx) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val p = items[index]
        // take(2) passes the first two characters of the name, so "Alex" gives "Al", and a
        // one-letter name is passed whole.
        LogoTile(p.name, p.photo, p.name.take(2), marked = true, onClick = remember(p, hub) { PlayerOpenAction(p, hub) })
    }
}
