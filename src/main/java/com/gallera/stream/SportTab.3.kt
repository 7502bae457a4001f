/*
 * Builds the pills and the status line for the top row of the sport tab. The day pills share one
 * MutableIntState that holds a day offset from today. Each pill shows as selected when the state
 * equals its own offset, and writes that offset when clicked, so at most one day pill is selected
 * at a time. The settings pills read their current value from SportAlerts or General, and flip or
 * cycle it through the ctx they are given. The status line picks one text from the playlist, the
 * live setting and the loading state.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Composable
private fun yesterdayChip(dayOffset: MutableIntState, scope: LazyItemScope) {
    FilterPill("Gestern", dayOffset.intValue == -1, onClick = { dayOffset.intValue = -1 })
}

@Composable
private fun todayChip(dayOffset: MutableIntState, scope: LazyItemScope) {
    FilterPill("Heute", dayOffset.intValue == 0, onClick = { dayOffset.intValue = 0 })
}

@Composable
private fun tomorrowChip(dayOffset: MutableIntState, scope: LazyItemScope) {
    FilterPill("Morgen", dayOffset.intValue == 1, onClick = { dayOffset.intValue = 1 })
}

/** Key of a day pill in the lazy row. */
private fun dayKey(offset: Int): Any = "dx$offset"

/** One pill per later day, named after the weekday and date ("Mo 2.6.").
 *  The item index counts from the day after tomorrow. */
@Composable
private fun dayChip(zone: TimeZone, dayOffset: MutableIntState, scope: LazyItemScope, index: Int) {
    // Index 0 maps to offset 2, so the day pills continue right after Morgen at offset 1; index 3
    // gives offset 5.
    val offset = index + 2
    // The date is the current time plus offset whole days of 86,400,000 ms each, printed in the
    // given zone; offset 2 at noon on the 1st prints the 3rd.
    val name = SimpleDateFormat("EEE d.M.", Locale.getDefault()).apply { timeZone = zone }
        .format(Date(System.currentTimeMillis() + offset * 86_400_000L))
    FilterPill(name, dayOffset.intValue == offset, scoped = true, onClick = { dayOffset.intValue = offset })
}

@Composable
private fun alertsChip(ctx: Context, scope: LazyItemScope) {
    // Make sure the alert settings are loaded before the chip shows them.
    SportAlerts.init(ctx)
    val on = SportAlerts.enabled
    FilterPill(if (on) "Hinweise: An" else "Hinweise: Aus", false,
        onClick = { SportAlerts.setEnabled(ctx, !SportAlerts.enabled) })
}

@Composable
private fun delayChip(ctx: Context, scope: LazyItemScope) {
    FilterPill("${Lang.tr("Verzögerung")}: ${SportAlerts.delaySec} s", false,
        onClick = { SportAlerts.cycleDelay(ctx) })
}

@Composable
private fun liveChip(ctx: Context, scope: LazyItemScope) {
    FilterPill(if (General.sportLive) "Live-Ergebnisse: An" else "Live-Ergebnisse: Aus", false,
        onClick = { General.setSportLive(ctx, !General.sportLive) })
}

@Composable
private fun statusText(ch: List<SportLogic.Slot>, slots: () -> Pair<List<SportLogic.Slot>, List<SportLogic.Slot>>?, sportLoaded: () -> Boolean, gamesReachable: () -> Boolean, games: () -> List<SportData.Game>, scope: LazyItemScope) {
    // Cases are checked in order. A missing playlist wins over everything else. The unreachable
    // text shows only when live results are on, loading has finished and no game is known.
    // Otherwise, with live on, the source and channel count are shown.
    val status = when {
        // No playlist yet.
        slots() == null -> "Lade …"
        // Results not loaded yet.
        General.sportLive && !sportLoaded() -> "Ergebnisse werden geladen …"
        // Scoreboard unreachable and no games known.
        General.sportLive && !gamesReachable() && games().isEmpty() -> "Ergebnisse gerade nicht erreichbar – es werden nur Playlist und TV-Guide gezeigt."
        General.sportLive -> "Ergebnisse: ESPN (inoffizielle Quelle) · ${ch.size} Sportsender"
        else -> "${ch.size} Sportsender · Ergebnisse sind aus"
    }
    Text(status, color = muted, fontSize = spx(15), modifier = Modifier.padding(horizontal = dpx(4)))
}
