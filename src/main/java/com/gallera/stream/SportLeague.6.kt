/*
 * Builds the favorites view: a tab strip picks which tiles fill a horizontal row, and three game
 * lists follow beneath it. Games come from data.games, kept only if tied to a favorite event or
 * team.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
private fun HubFavorites(hub: HubCtx, data: SportData) {
    // Any value other than "Teams" or "Spieler" falls to the else branch below, which shows
    // sports.
    var favTab by rs("favtab", "Events")

    val evs = SportHubFavs.events()
    val teams = SportHubFavs.teams()
    val solos = SportHubFavs.solos()
    val teamKeys = teams.map { it.key }
    val now = System.currentTimeMillis()
    // Keeps a game whose key is a favorite event or whose home or away side is a favorite team
    // key. Sorting by start makes each list below chronological.
    val games = data.games.filter { it.key in evs || it.home in teamKeys || it.away in teamKeys }.sortedBy { it.start }
    // With now = 1500, an unfinished game starting at 1000 is live and one starting at 2000 is
    // next. Finished games go to recent whatever their start.
    val live = games.filter { !it.over && it.start <= now }
    val next = games.filter { !it.over && it.start > now }
    val recent = games.filter { it.over }

    LazyColumn {
        item {
            META.Tabs(listOf("Events", "Teams", "Spieler"), favTab, { favTab = it })
            LazyRow {
                when (favTab) {
                    "Spieler" -> items(solos, key = { "${it.id}${it.path}" }) { p ->
                        LogoTile(p.name, p.head, p.name) { hub.goTab(4, null) }
                    }
                    "Teams" -> items(teams, key = { it.key }) { t ->
                        LogoTile(t.name, t.logo, t.name) { hub.goTab(4, setOf(t.key, t.name)) }
                    }
                    else -> items(data.sports, key = { it.key }) { s ->
                        LogoTile(s.name, s.logo, s.name) { hub.goTab(3, null) }
                    }
                }
                // "+" tile: opens tab 4 for team/player lists, tab 3 otherwise.
                item {
                    LogoTile(Lang.tr("Hinzuf\u00fcgen"), null, "+", dashed = true) {
                        hub.goTab(if (favTab != "Teams" && favTab != "Spieler") 3 else 4, null)
                    }
                }
            }
        }
        // The three filters split games without overlap. The prefixes keep the item keys apart
        // anyway.
        items(live, key = { "l" + it.key }) { UpcomingRow(it, hub) }
        items(next, key = { "n" + it.key }) { UpcomingRow(it, hub) }
        items(recent, key = { "r" + it.key }) { UpcomingRow(it, hub) }
    }
}
