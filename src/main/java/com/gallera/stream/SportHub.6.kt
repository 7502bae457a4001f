/*
 * Shows one day's games from the enabled leagues, filterable by sport. A produceState loader
 * refetches when the day, the disabled-league set or a retry counter changes, and the results are
 * then narrowed by sport and sorted. The chosen day is written back to HubMemory.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.coroutineScope

/**
 * Filterable schedule. The day rail reloads games directly.
 */
// ─── HubSchedule (full-screen) ────────────────────────────
@Composable
fun HubSchedule(hub: HubCtx, sport: String?, onSport: (String?) -> Unit) {
 var day by remember { mutableIntStateOf(HubMemory.day) }
 // The state object, not its value, is handed to HubScheduleEmpty so that view can change the
 // loader's retry key.
 val retryState = remember { mutableIntStateOf(0) }; val retry by retryState
 // Joined into a string so the key compares by content, and toggling a league triggers a refetch.
 val disabled = SportLeagues.off.joinToString("|")
 // Reloads whenever the day, the disabled leagues or the retry counter change.
 val games by produceState<List<SportData.Game>?>(null, day, disabled, retry) {
  // Resetting to null makes the loading item show on every reload, not only the first.
  value = null; val dt = SportData.ymd(day, General.zone())
  // distinctBy drops a game returned by more than one league.
  val wide = fetchAllLeagues(SportLeagues.enabled(), dt, day).flatten().distinctBy { it.key }
  SportFeed.put(wide); value = wide
 }
 val list = games ?: emptyList()
 val cur = current(list)
 // Counted before the sport filter, so the chips show totals whatever sport is selected.
 val counts = cur.groupingBy { SportData.sportOf(it) }.eachCount()
 val visible = cur.filter { sportMatch(it, sport) }
  .sortedWith(compareBy({ popularity(it) }, { it.groupName }, { it.start }))
 Column(
  Modifier.fillMaxSize(),
  verticalArrangement = Arrangement.Top,
  horizontalAlignment = Alignment.Start
 ) {
  DateSelector(day, -7..14) { d ->
   day = d; HubMemory.day = d
  }
  Spacer(Modifier.height(6.dpx()))
  SportFilter(sport, counts) { onSport(it) }
  LazyColumn(contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 8.dpx()),
  verticalArrangement = Arrangement.spacedBy(4.dpx())) {
   when {
    games == null -> item(key = "load") { HubLoading("Lade Spiele …") }
    // An empty day whose fetch succeeded falls through to the empty hint instead.
    cur.isEmpty() && !SportData.lastOk -> item(key = "err") { HubScheduleEmpty(retryState) }
    visible.isEmpty() -> item(key = "empty") { EmptyHint("Keine Spiele für diese Sportart an diesem Tag.") }
    else -> {
    groupedGames(visible, hub, timeFirst = true)
    }
   }
  }
 }
} // end HubSchedule
