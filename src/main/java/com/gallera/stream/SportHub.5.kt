/*
 * Renders a hub screen of games: feed games with state 1 are counted per sport for the sport
 * filter, then narrowed to the chosen sport, which feeds both the league chips and the sorted game
 * list. The chosen league and the favourites-only switch are remembered state objects handed to
 * the pills, so a tap there reshapes the list on the next recomposition.
 */
package com.gallera.stream

import androidx.compose.ui.focus.focusProperties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import kotlin.comparisons.compareBy

// Live games of the hub: the sport filter, a row of league chips and the game list.
@Composable
fun HubLive(feed: SportFeed.State, hub: HubCtx, sport: String?, sportReq: FocusRequester, onSport: (String?) -> Unit) {
    val sportFocus = remember { FocusRequester() }
    // The state object itself is shared: pills write focusedGroupState.value directly, while this
    // function reads it through the delegate.
    val focusedGroupState = remember { mutableStateOf<String?>(null) }
    var focusedGroup by focusedGroupState
    val favOnlyState = remember { mutableStateOf(false) }
    val favOnly by favOnlyState

    val games = current(feed.games)
    val all = games.filter { it.state == 1 }
    val sports = all.groupingBy { SportData.sportOf(it) }.eachCount()
    val pool = all.filter { sportMatch(it, sport) }
    // League names ordered by the popularity of their first game; unknown ones go last
    val xgrps = pool.map { it.groupName }.distinct()
        .sortedBy { n -> pool.firstOrNull { it.groupName == n }?.let { popularity(it) } ?: 99 }
    // A league picked under another sport is not in xgrps, so it falls back to null and every
    // league of the pool is shown.
    val effectiveLeague = focusedGroup.takeIf { it in xgrps }
    // Sort keys are favourite first, then popularity, league name and start; a favourite with
    // popularity 5 comes before a non-favourite with popularity 1.
    val results = pool
        .filter { effectiveLeague == null || it.groupName == effectiveLeague }
        .filter { !favOnly || SportHubFavs.isFavGame(it) }
        .sortedWith(compareBy({ if (SportHubFavs.isFavGame(it)) 0 else 1 }, { popularity(it) }, { it.groupName }, { it.start }))

    Column(Modifier.fillMaxSize()) {
        // Choosing a sport also clears the chosen league.
        SportFilter(sport, sports, sportReq, sportFocus, { onSport(it); focusedGroup = null })
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(4)),
            horizontalArrangement = Arrangement.spacedBy(dpx(10)),
        ) {
            item(key = "all") { AllCompetitionsPill(effectiveLeague, sportFocus, sportReq, focusedGroupState) }
            item(key = "fav") { FavoritesOnlyPill(sportReq, favOnlyState) }
            // Chips are keyed by name, which is unique because xgrps is distinct.
            items(xgrps, key = { it }) { n ->
                FilterPill(n, effectiveLeague == n, Modifier.trackFocus().focusProperties { up = sportReq }, raw = true) { focusedGroupState.value = n }
            }
        }
        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
        ) {
            liveContent(feed, results, games, hub, all, sport)
        }
    }
}
