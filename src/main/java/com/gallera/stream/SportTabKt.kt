/*
 * Builds the Compose UI for the sport section: a panel for correcting the channel of one game, and
 * the sport category list. The panel writes the chosen channel id, or null for reset, through
 * SportFix.set and then clears the shared selectedGame state. The list emits rows into a
 * LazyColumn, and each row writes its sport code into the shared selectedSport state, with
 * negative codes for the special views. Small helpers reset the league or game selection and flip
 * the live-only setting.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Focus the Sport tab. */
private fun openSportTab() {
    ContentFocus.tab = 10
}

/** Drops the selected league. */
private fun clearLeague(selectedLeague: MutableState<SportData.League?>) {
    selectedLeague.value = null
}

/** Drops the selected game. */
private fun clearGame(selectedGame: MutableState<SportData.Game?>) {
    selectedGame.value = null
}

/** Flips the live-only switch of the sport list. */
internal fun toggleSportLive(context: Context) {
    // The new value is derived from the current General.sportLive, so each call flips it.
    General.setSportLive(context, !General.sportLive)
}

/**
 * Shows the candidate channels for one game; every choice saves through SportFix and then sets
 * selectedGame to null.
 */
@Composable
internal fun senderFixContent(
    game: SportData.Game,
    autoPicks: List<Item>,
    channels: List<Item>,
    context: Context,
    selectedGame: MutableState<SportData.Game?>,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(DS.radiusM))
            .background(bg)
            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(DS.radiusM))
            .padding(16.dpx()),
        verticalArrangement = Arrangement.spacedBy(8.dpx()),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Sender korrigieren", color = Color.White, fontSize = 20.spx(), fontWeight = FontWeight.Bold)
        Text("${game.home.name} – ${game.away.name}",
            color = muted, fontSize = 14.spx(), maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)

        // Fall back to all channels when there are no automatic picks.
        val candidates = remember(autoPicks, channels) { if (autoPicks.isEmpty()) channels else autoPicks }
        // The fixed 300 by 420 size keeps a long candidate list scrolling inside the panel.
        LazyColumn(
            modifier = Modifier.height(300.dpx()).width(420.dpx()),
            verticalArrangement = Arrangement.spacedBy(6.dpx()),
        ) {
            // The reset row appears only when SportFix.map already holds an entry under this
            // game's key, and it saves null for the game.
            if (SportFix.map.containsKey(SportFix.key(game))) item(key = "reset") {
                FixRow("Zurücksetzen (automatisch)", Modifier, onClick = {
                    SportFix.set(context, game, null); selectedGame.value = null
                })
            }
            // Keys join the id with the index, so repeated ids stay unique; id "a" at positions 0
            // and 2 gives "a#0" and "a#2", and LazyColumn rejects duplicate keys.
            itemsIndexed(candidates, key = { i, c -> c.id + "#" + i }) { _, c ->
                FixRow(c.title, Modifier, onClick = {
                    SportFix.set(context, game, c.id); selectedGame.value = null
                })
            }
        }
    }
}

/** Sport list: title, "Alle", calendar, favorites, then one row per category. */
internal fun LazyListScope.sportListContent(
    sports: List<Int>,
    counts: IntArray,
    selectedSport: MutableIntState,
) {
    item(key = "t") { Text("Sport", color = Color.White, fontSize = 24.spx(), fontWeight = FontWeight.ExtraBold) }
    // Only this row carries ContentFocus.req, and its count sums every entry of counts, including
    // indexes not listed in sports.
    item(key = "all") {
        // -1 selects all sports.
        HubSportRow("Alle", counts.sum(), selectedSport.intValue == -1,
            Modifier.focusRequester(ContentFocus.req)) { selectedSport.intValue = -1 }
    }
    // -3 = Merk-Kalender (7 Tage deiner Teams), -2 = Merkliste.
    item(key = "cal") { HubSportRow("Merk-Kalender", 0, selectedSport.intValue == -3, Modifier, SportPick(-3, selectedSport)) }
    // The calendar and favorites rows always show a count of 0.
    item(key = "fav") { HubSportRow("Merkliste", 0, selectedSport.intValue == -2, Modifier, SportPick(-2, selectedSport)) }
    // counts is indexed by the sport code itself, so it must be longer than the largest code, and
    // sports must not repeat or the "s" keys collide.
    itemsIndexed(sports, key = { _, sport -> "s$sport" }) { _, sport ->
        HubSportRow(SportLogic.catName(sport), counts[sport], selectedSport.intValue == sport, Modifier, SportPick(sport, selectedSport))
    }
}
