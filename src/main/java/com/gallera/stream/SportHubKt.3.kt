/*
 * Builds the filter pills and the live section of the sports hub list. The pills write into
 * MutableState that the caller owns, so a click changes the filter the caller reads on the next
 * composition. liveContent adds lazy list items in one of three forms: a spinner while loading, an
 * empty state with upcoming games when the filtered list is empty, or grouped games otherwise.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties

// Filter pill that clears the competition filter
@Composable
fun AllCompetitionsPill(
    competition: String?,
    pillFocus: FocusRequester,
    upFocus: FocusRequester,
    competitionState: MutableState<String?>
) {
    // Shown selected only while competition is null; pillFocus lets other elements move focus
    // here, and pressing up goes to upFocus.
    FilterPill(
        "Alle Wettbewerbe",
        competition == null,
        Modifier.trackFocus(pillFocus).focusProperties { up = upFocus }
    ) { competitionState.value = null }
}

// Filter pill that toggles "favorites only"
@Composable
fun FavoritesOnlyPill(upFocus: FocusRequester, favoritesOnly: MutableState<Boolean>) {
    FilterPill(
        "Nur Favoriten",
        favoritesOnly.value,
        Modifier.trackFocus().focusProperties { up = upFocus },
        aicon = if (favoritesOnly.value) AIcon.Star else AIcon.StarOutline
    ) { favoritesOnly.value = !favoritesOnly.value }
}

fun LazyListScope.liveContent(
    feed: SportFeed.State,
    shown: List<SportData.Game>,
    games: List<SportData.Game>,
    hub: HubCtx,
    liveGames: List<SportData.Game>,
    sport: String?
) {
    // Loading is checked first, so the spinner replaces any games already in shown.
    if (feed.loading) {
        item("load") { CircularProgressIndicator() }
    } else if (shown.isEmpty()) {
        item("empty") {
            // The texts tell apart no live games at all from live games hidden by the filters; the
            // button opens hub tab 2 for the current sport.
            HubEmpty(
                AIcon.Live,
                if (liveGames.isEmpty()) "Gerade läuft nichts" else "Keine Spiele für diese Auswahl.",
                if (liveGames.isEmpty()) "Sobald ein Spiel deiner Ligen beginnt, erscheint es hier."
                else "Ändere die Filter oder schau in den Spielplan.",
                "Spielplan öffnen"
            ) { hub.goTab(2, sport) }
        }
        // Up to ten upcoming games of the selected sport that have not started yet
        val next = games
            .filter { it.state == 0 && statusKind(it) == 0 && sportMatch(it, sport) }
            .sortedBy { it.start }
            .take(10)
        if (next.isNotEmpty()) {
            item("nt") { Text("Als Nächstes") }
            items(next, key = { "n" + it.key }) { g -> UpcomingRow(g, hub) }
        }
    } else {
        groupedGames(shown, hub, false)
    }
}
