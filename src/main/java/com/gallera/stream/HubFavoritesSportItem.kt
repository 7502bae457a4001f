/*
 * Renders one sport as a tile that toggles that sport in the favorites. The tile is marked only
 * while SportHubFavs.sports holds the sport's key.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HubFavoritesSportItem(private val items: List<SportData.Sport>, private val ctx: Context) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val s = items[index]
        val selected = SportHubFavs.sports.contains(s.key)
        val ttl = Lang.tr(s.label)
        // First league of this sport supplies the tile logo
        val lgPath = SportData.LEAGUES.firstOrNull { it.sport == s.key }
        // If no league in LEAGUES matches this sport, the URL stays null and the tile gets no
        // logo.
        val lgUrl: String? = (if (lgPath != null) SportData.leagueLogos.get(lgPath.path) else null)
        LogoTile(ttl, lgUrl, s.label, marked = selected, onClick = remember(ctx, s) { ToggleSportAction(ctx, s) })
    }
}
