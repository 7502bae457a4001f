/*
 * Builds the Teams page of the sports hub from enabled leagues of kind 0. A chip row picks the
 * league, and the chosen league plus the standings tab key a background fetch of its standings.
 * The fetched groups are flattened into one sorted, de-duplicated team list, shown below any
 * pinned teams and the league title. A null result means loading, an empty one means no teams.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow

// Teams page of the sports hub: league chips, pinned teams and the teams found in the
// selected league's standings.
@Composable
fun HubTeams(ctx: HubCtx) {
    val leagues = SportLeagues.enabled().filter { it.kind == 0 }
    val selState = remember { mutableStateOf<SportData.League?>(null) }
    val selected by selState
    // With no chip chosen yet, the first league is used; with no leagues at all, league is null
    // and only the "none" message shows.
    val league = selected ?: leagues.firstOrNull()
    // Standings tab; a change refetches the standings.
    val tabIndexState = remember { mutableStateOf(0) }
    var tabIndex by tabIndexState
    // produceState restarts its coroutine whenever the league path or tab index changes, so
    // switching league or tab cancels the running fetch and starts a new one.
    val groups by produceState<List<SportStandings.Group>?>(initialValue = null, league?.path, tabIndex) {
        value = null // stale table off while the next fetch runs
        if (league != null) {
            value = SportStandings.fetch(league)
        }
    }

    Column(Modifier.fillMaxSize()) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(4)),
            horizontalArrangement = Arrangement.spacedBy(dpx(10))
        ) {
            // Each chip gets selState so a tap can write the selection; keying by path keeps chips
            // stable if the list changes.
            items(leagues.size, key = { leagues[it].path }) { i -> HubTeamsItem(leagues, league, selState)(this, i) }
        }
        // A team listed in two groups appears once, since rows are de-duplicated on the combined
        // id and name before sorting by name.
        val rawRows = groups?.flatMap { g -> g.rows.map { it.team } }
            ?.distinctBy { it.id + it.name }
            ?.sortedBy { it.name }
        val favTeams = SportHubFavs.teamList()
        // Teams fill rows of seven, so 15 teams give items r0, r1 and r2 holding 7, 7 and 1 teams.
        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            // Pinned teams.
            if (favTeams.isNotEmpty()) hubTeamsMyTeams(favTeams, ctx)
            item(key = "title") { leagueTitleItem(league) }
            when {
                league == null -> item(key = "none") {
                    Box(Modifier.fillMaxWidth().padding(dpx(40)), Alignment.Center) { Text("Keine Wettbewerbe verfügbar.", color = muted, fontSize = 15.spx()) }
                }
                rawRows == null -> item(key = "load") {
                    Box(Modifier.fillMaxWidth().padding(dpx(40)), Alignment.Center) { CircularProgressIndicator(color = accent2) }
                }
                // The empty item receives the tab state, which is a key of the fetch above, so
                // changing it there refetches the standings.
                rawRows.isEmpty() -> item(key = "err") {
                    emptyTeamsItem(tabIndexState)
                }
                else -> rawRows.chunked(7).forEachIndexed { i, row ->
                    item(key = "r$i") { teamRowItem(row, league, ctx) }
                }
            }
        }
    }
}
