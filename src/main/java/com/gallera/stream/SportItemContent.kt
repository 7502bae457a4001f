/*
 * Draws one sport tile by index, with a translated label, an optional game count, a league logo
 * and a favourite mark.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SportItemContent(
    private val items: List<SportData.Sport>,
    private val counts: Map<String, Int>,
    private val hub: HubCtx
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    val s = items[index]
    // Logo of the first league belonging to this sport, if any
    val logo = SportData.LEAGUES.firstOrNull { it.sport == s.key }
            ?.let { SportData.leagueLogos[it.path] }
    // A sport missing from counts reads as 0, and 0 adds no suffix; a count of 3 appends " (3)" to
    // the label.
    val cnt = counts[s.key] ?: 0
    val onClick = remember(hub, s) { SportOpenAction(hub, s) }
    // Only the shown text is translated; the third argument gets the raw label.
    LogoTile(
        Lang.tr(s.label) + if (cnt > 0) " ($cnt)" else "", logo, s.label,
        fav = s.key in SportHubFavs.sports,
        onClick = onClick)
  }
}
