/*
 * Compose pieces for a sports tab: a league block with the league name, an optional "Tabelle" pill
 * and a horizontal lazy row of that league's games, plus live and per-day rows of channel slots
 * drawn through SportRow. Clicks flow out through shared MutableState holders (selected league,
 * selected game) or through onPlay with a channel list. Click handlers and the row content lambda
 * are wrapped in remember, keyed on their inputs, so recompositions reuse them until an input
 * changes.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun LazyItemScope.LeagueHeader(
    leagueName: String, filtered: List<SportData.Game>,
    airingCount: Map<String, List<SportLogic.Slot>>, onPlay: (Item, List<Item>) -> Unit, allChannels: List<Item>, ctx: Context,
    selectedLeague: MutableState<SportData.League?>, selectedGame: MutableState<SportData.Game?>
) {
    // Precondition: leagueName must match a name in SportData.LEAGUES, otherwise first throws
    // NoSuchElementException.
    val headerLeague = SportData.LEAGUES.first { it.name == leagueName }
    // The pill only writes the chosen league into selectedLeague; reading that state is left to
    // the caller.
    val onTableClick = remember(headerLeague) { { selectedLeague.value = headerLeague } }
    // The row content lambda is rebuilt only when one of these keys changes.
    val items: LazyListScope.() -> Unit = remember(filtered, airingCount, ctx, onPlay, allChannels) {
        { addGames(filtered, airingCount, ctx, onPlay, allChannels, selectedGame) }
    }
    // Liga-Kopf mit Namen (und ggf. Tabelle), darunter die Spiele der Liga.
    Column(verticalArrangement = Arrangement.spacedBy(12.dpx())) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dpx()), verticalAlignment = Alignment.CenterVertically) {
            Text(leagueName, color = Color.White, fontSize = 22.spx(), fontWeight = FontWeight.Bold, raw = true)
            // Einsprung in die Tabelle als FOKUS-PILL direkt am Liganamen.
            if (SportTable.hasTable(headerLeague)) {
                FilterPill(label = "Tabelle", selected = false, onClick = onTableClick)
            }
        }
        // + die Spiele der Liga.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dpx(), vertical = 8.dpx()),
            horizontalArrangement = Arrangement.spacedBy(14.dpx()),
            content = items,
        )
    }
}

internal fun LazyListScope.addGames(filtered: List<SportData.Game>, airingCount: Map<String, List<SportLogic.Slot>>, ctx: Context, onPlay: (Item, List<Item>) -> Unit, allChannels: List<Item>, selectedGame: MutableState<SportData.Game?>) {
    itemsIndexed(
        items = filtered,
        key = { i, g -> "${g.id}#$i" },
    ) { i, g -> GameItem(i, g, filtered, airingCount, ctx, onPlay, allChannels = allChannels, selectedGame = selectedGame) }
}

@Composable
private fun LazyItemScope.LiveSection(airingNow: List<SportLogic.Slot>, onPlay: (Item, List<Item>) -> Unit, allChannels: List<Item>) {
    // If allChannels is empty, the playlist falls back to the channels of the live slots, so three
    // slots yield a three-entry list, which repeats a channel that carries two slots.
    val handleLiveSlotClick = remember(onPlay, allChannels, airingNow) {
        { s: SportLogic.Slot ->
            onPlay(
                s.ch,
                allChannels.ifEmpty { airingNow.map { it.ch } },
            )
        }
    }
    SportRow(
        "Jetzt live auf deinen Sendern",
        airingNow,
        false,
        handleLiveSlotClick,
    )
}

@Composable
private fun LazyItemScope.DaySection(slots: List<SportLogic.Slot>, onPlay: (Item, List<Item>) -> Unit, allChannels: List<Item>, selectedDayState: MutableIntState) {
    // Day 0 is titled "Heute"; any other value returned by selectedDay is titled "Morgen".
    val title = if (selectedDay(selectedDayState) == 0) "Heute" else "Morgen"
    // Uses the same fallback as the live section, but draws the channels from this day's slots.
    val handleDaySlotClick = remember(onPlay, allChannels, slots) {
        { s: SportLogic.Slot ->
            onPlay(
                s.ch,
                allChannels.ifEmpty { slots.map { it.ch } },
            )
        }
    }
    SportRow(
        title,
        slots,
        false,
        handleDaySlotClick,
    )
}
