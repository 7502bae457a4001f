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
    var selected by remember { mutableStateOf<SportData.League?>(null) }
    // With no chip picked yet, the first league is shown.
    val league = selected ?: leagues.firstOrNull()
    // Standings tab; a change refetches the standings.
    val tabIndexState = remember { mutableStateOf(0) }
    var tabIndex by tabIndexState
    // tabIndex is only a key: the fetch never reads it, so any change to its value reruns the
    // fetch for the same league.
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
            // Paths must be unique across leagues, since duplicate keys make the lazy row throw.
            items(leagues, key = { it.path }) { lg ->
                val on = lg.id == league?.id
                Box(
                    Modifier
                        .clip(RoundedCornerShape(dpx(20)))
                        .background(if (on) SideToken.Accent.premiumChipGrad() else Brush.horizontalGradient(listOf(DS.SurfaceVar, DS.SurfaceVar)))
                        .focusableCard(RoundedCornerShape(dpx(20))) { selected = lg }
                        .padding(horizontal = dpx(16), vertical = dpx(9))
                ) {
                    UiText(lg.name, color = if (on) DS.BgDeep else DS.TextPrimary, style = DS.textSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // Null means the fetch is still running, while an empty list means it returned no rows. A
        // team listed in several groups appears once.
        val rawRows = groups?.flatMap { g -> g.rows.map { it.team } }
            ?.distinctBy { it.id + it.name }
            ?.sortedBy { it.name }
        val favTeams = SportHubFavs.teamList()
        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            // Pinned teams.
            if (favTeams.isNotEmpty()) {
                item(key = "fav") { HubTeamsFavorites(favTeams, ctx, this) }
            }
            item(key = "title") { HubTeamsTitle(league, this) }
            when {
                league == null -> item(key = "none") {
                    Box(Modifier.fillMaxWidth().padding(dpx(40)), Alignment.Center) { UiText("No competitions available.", color = DS.TextSecondary, style = DS.textBody) }
                }
                // League is checked first because with no league the fetch never runs and groups
                // stays null, which would otherwise show a spinner forever.
                rawRows == null -> item(key = "load") {
                    Box(Modifier.fillMaxWidth().padding(dpx(40)), Alignment.Center) { CircularProgressIndicator(color = DS.Primary) }
                }
                rawRows.isEmpty() -> item(key = "err") {
                    // The state holder itself is passed, not its value, so a write from there
                    // changes the fetch key.
                    HubTeamsError(tabIndexState, this)
                }
                else -> rawRows.chunked(7).forEachIndexed { i, row ->
                    item(key = "r$i") { HubTeamsRow(row, league, ctx, this) }
                }
            }
        }
    }
}
