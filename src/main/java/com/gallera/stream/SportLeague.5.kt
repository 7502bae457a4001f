/*
 * Adds the favorites section of a sports hub's lazy list: a header with four tabs, a row of
 * favorite tiles for the selected tab, then live games, today's games and results. The tab state
 * ftabs is shared: the header writes it and the tile row reads it, so a tab click recomposes the
 * tiles. Each game list adds its heading only when it has entries, except today's heading, which
 * always shows.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * The three game lists arrive already filtered; squad's null value and its empty list lead to
 * different placeholders below.
 */
private fun LazyListScope.hubFavoritesItems(
    liveN: List<SportData.Game>, todayN: List<SportData.Game>, resultsN: List<SportData.Game>,
    ftabs: MutableState<String>, ctx: HubCtx, context: Context,
    sq: List<SportHubFavs.TeamFav>, squad: State<List<SportData.Game>?>,
) {
    // The tab callback only sets ftabs.value, and the tile row's when reacts to that value.
    item(key = "sub") { Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(18.dpx())) { AppIcon(AIcon.Star, DS.gold, size = 30.dpx()); Text("Meine Favoriten", color = Tok.textHi, fontSize = 24.spx(), fontWeight = FontWeight.ExtraBold); HubTabs(listOf("Teams","Wettbewerbe","Spieler","Sportarten"), ftabs.value, null, Modifier.weight(1f)) { ftabs.value = it } } }
    // Row with the favorites of the selected tab ("Teams" is the default branch); the last tile adds a favorite.
    item(key = "tiles") { LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dpx()), contentPadding = PaddingValues(vertical = 10.dpx())) { when (ftabs.value) {
        "Wettbewerbe" -> items(SportData.LEAGUES.filter { it.path in SportHubFavs.leagues }, key = { it.path }) { l -> FavoriteLeagueCard(l, ctx) }
        "Spieler" -> items(SportHubFavs.players.toList(), key = { it.name }) { p -> FavoritePlayerCard(p, ctx) }
        "Sportarten" -> items(SportData.SPORTS, key = { it.path }) { s -> FavoriteSportCard(s, context) }
        else -> items(sq, key = { it.id }) { t -> FavoriteTeamCard(t, ctx) }
    }; item(key = "add") { AddFavoriteCard(ctx, ftabs) } }
        // This hint sits under the tile row inside the same "tiles" item, and only on the
        // Sportarten tab.
        if (ftabs.value == "Sportarten") Text("OK auf eine Sportart merkt sie oder entfernt sie wieder.", color = muted, fontSize = 14.spx()) }
    // A blank statLine shows as "—", so both stat columns keep their place.
    if (liveN.isNotEmpty()) { item(key = "lt") { sectionLt() }; items(liveN, key = { it.id }) { g -> com.gallera.stream.ui.components.GameRow(g, statusLine = { Text(it.statusShort, color = DS.live, fontWeight = FontWeight.Black, fontSize = 14.spx()) }, stat1 = g.home.statLine.ifBlank { "—" }, stat2 = g.away.statLine.ifBlank { "—" }, onClick = { open(ctx, g) }) } }
    item(key = "nt") { sectionNt() }
    // With squad null and todayN empty, "nl" is shown. With squad holding an empty list and todayN
    // empty, "ne" is shown. With any game today, neither is shown.
    if (squad.value == null && todayN.isEmpty()) { item(key = "nl") { sectionNl() }
    } else if (todayN.isEmpty()) { item(key = "ne") { sectionNe() } }
    // The status shows in live color for running games and in gold otherwise, and stat1 holds the
    // start time.
    items(todayN, key = { it.id }) { g -> com.gallera.stream.ui.components.GameRow(g, statusLine = { Text(it.statusShort, color = if (it.live) DS.live else DS.gold, fontWeight = FontWeight.Bold, fontSize = 14.spx()) }, stat1 = g.startTimeStr, stat2 = "", onClick = { open(ctx, g) }) }
    if (resultsN.isNotEmpty()) { item(key = "rt") { sectionRt() }; items(resultsN, key = { it.id }) { g -> com.gallera.stream.ui.components.GameRow(g, statusLine = { Text(it.statusShort, color = muted, fontWeight = FontWeight.Bold, fontSize = 14.spx()) }, stat1 = g.home.statLine.ifBlank { "—" }, stat2 = g.away.statLine.ifBlank { "—" }, onClick = { open(ctx, g) }) } }
}
