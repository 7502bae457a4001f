/*
 * Renders a scrollable sport tab with three parts: a grid of league toggle pills, one status line,
 * and a horizontal row of game cards for each league. Each pill reads its selected state from
 * SportLeagues and flips it through SportLeagues.toggle. The status text comes from the first
 * matching case, checked in turn against the live-score setting, the saved favourite teams, the
 * load flag and the calendar list. Games are grouped by league, so each league becomes one lazy
 * item that holds its own horizontal list.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight

@Composable
fun SportTab() {
    // The context is read here because the click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    val calendarGames by remember { mutableStateOf(emptyList<SportData.Game>()) }
    val calendarLoaded by remember { mutableStateOf(false) }

    LazyColumn {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
                Text("Ligen", color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold)
                Text("Abgewählte Ligen erscheinen nicht und werden nicht abgefragt.", color = Muted, fontSize = spx(15))
                // Three league pills per row
                SportData.LEAGUES.chunked(3).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                        // The last row can hold fewer pills: seven leagues split into rows of 3, 3
                        // and 1.
                        row.forEach { league ->
                            FilterPill(
                                (if (SportLeagues.on(league)) "✓ " else "") + league.name,
                                SportLeagues.on(league),
                                compact = true,
                            ) { SportLeagues.toggle(context, league) }
                        }
                    }
                }
            }
        }
        item {
            Text(
                when {
                    // Cases are checked from top to bottom, so with live scores off that message
                    // wins even when no teams are saved.
                    !General.sportLive -> "Live-Ergebnisse sind aus. Schalte sie oben ein, dann erscheint der Kalender."
                    SportFavs.keys.isEmpty() -> "Du hast noch keine Teams gemerkt. Unter „Meine Teams“ kannst du Teams merken."
                    !calendarLoaded && calendarGames.isEmpty() -> "Kalender wird geladen …"
                    // An empty list that is already marked loaded skips the loading text and shows
                    // this message instead.
                    calendarGames.isEmpty() -> "In den nächsten 7 Tagen spielt keines deiner Teams."
                    else -> "Spiele deiner Teams in den nächsten 7 Tagen"
                },
                modifier = Modifier.padding(horizontal = dpx(4)),
                color = Muted,
                fontSize = spx(15),
            )
        }
        // groupBy orders leagues by their first game in the list and keeps each league's games in
        // list order. An empty list adds no items.
        calendarGames.groupBy { it.league }.forEach { (title, games) ->
            item {
                Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
                    Text(title, color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold, verbatim = true)
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
                        horizontalArrangement = Arrangement.spacedBy(dpx(14)),
                    ) {
                        // The index keeps keys unique when a game appears twice
                        itemsIndexed(games, key = { i, g -> "${g.id}#${g.league}#$i" }) { _, g ->
                            GameCard(g)
                        }
                    }
                }
            }
        }
    }
}
