/*
 * Builds the favourites hub screen from SportHubFavs and the live feed. Favourite teams, leagues
 * and sports become a sorted set of league paths. A produceState loader fetches games for those
 * leagues over several days and publishes the favourite games found so far. Those games are merged
 * with matching feed games and split into Live, upcoming and results sections below a tab row of
 * favourite tiles. SportHubFavs.init runs on every recomposition before any of its lists are read.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyRow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

@Composable fun HubFavorites(
    feed: SportFeed.State, hub: HubCtx) {
    val context = LocalContext.current; SportHubFavs.init(context)
    var tab by remember { mutableStateOf("Teams") }
    val teams = SportHubFavs.teamList()
    // Recomputed only when the count of teams, leagues or sports changes. A team with a blank path
    // adds every enabled league of kind 0. The sorted list gives produceState a stable key.
    val paths = remember(teams.size, SportHubFavs.leagues.size, SportHubFavs.sports.size) {
        val s = HashSet<String>(); s.addAll(SportHubFavs.leagues)
        for (t in teams) { if (t.path.isNotBlank()) s.add(t.path)
            else for (l in SportLeagues.enabled().filter { it.kind == 0 }) s.add(l.path) }
        for (l in SportData.LEAGUES.filter { it.sport in SportHubFavs.sports }) s.add(l.path)
        s.toList().sorted()
    }
    // Restarts whenever paths changes. Setting null first clears games from the previous paths
    // until the first day finishes.
    val fav = produceState<List<SportData.Game>?>(null, paths) {
        value = null
        val byDate = SportData.LEAGUES.filter { it.path in paths }
        val all = ArrayList<SportData.Game>()
        // Jour par jour : après chaque jour, les favoris déjà trouvés sont publiés.
        for (day in listOf(0, 1, -1, 2, 3, -2, 4, 5, 6)) {
            // Days are visited as today, tomorrow, yesterday, then further out, so the nearest
            // games appear first.
            val date = SportData.ymd(day, General.zone())
            // All leagues for one date are fetched in parallel. coroutineScope returns only after
            // every fetch has finished.
            all.addAll(coroutineScope { byDate.map { league -> async {
                // Today's fetch passes 40_000L and every other day passes 300_000L.
                SportData.fetch(league, date, if (day == 0) 40_000L else 300_000L)
            } }.awaitAll() }.flatten())
            value = all.filter { SportHubFavs.isFavGame(it) }.distinctBy { it.key }
        }
        // Repeats the last loop publication, so the value is also set if the loop ends early.
        value = all.filter { SportHubFavs.isFavGame(it) }.distinctBy { it.key }
    }
    // Runs after produceState, so loading already starts while this empty state is shown. The
    // action button switches the hub to tab 3.
    if (SportHubFavs.isEmpty()) { HubEmpty(AIcon.StarOutline, "Noch keine Favoriten", "Merke dir Teams, Wettbewerbe, Spieler oder Sportarten. Sie erscheinen hier mit ihren Spielen.", "Sport entdecken", Modifier) { hub.goTab(3, null) }; return }
    // Union des favoris chargés (fav) et du flux courant, dédupliquée par key, puis remplacée
    // par la version la plus récente de SportFeed.latest si elle existe.
    val favGames = fav.value ?: emptyList()
    // associateBy keeps the last entry per key, so a feed game replaces a loaded game with the
    // same key. Example: key "a" in both lists resolves to the feed copy, unless SportFeed.latest
    // holds a newer one.
    val all = (favGames + feed.games.filter { SportHubFavs.isFavGame(it) })
        .associateBy { it.key }.values.map { SportFeed.latest[it.key] ?: it }
    // Kommend = noch nicht begonnen, Live = läuft, Ergebnisse = beendet.
    val upcoming = all.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }.take(30)
    // Finished games are listed newest first, capped at 30. Running games are capped at 20.
    val finished = all.filter { it.state == 2 }.sortedByDescending { it.start }.take(30)
    val running = all.filter { it.state == 1 }.sortedBy { it.start }.take(20)
    LazyColumn(contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
        item(key = "tabs") { HubTabs(listOf("Teams", "Wettbewerbe", "Spieler", "Sportarten"), tab) { tab = it } }
        // Row with the favourites of the selected tab; on "Sportarten" a tile follows or unfollows the sport.
        item(key = "tiles") { LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(14)), contentPadding = PaddingValues(vertical = dpx(10))) { when (tab) {
            "Wettbewerbe" -> { val ls = SportData.LEAGUES.filter { it.path in SportHubFavs.leagues }; items(ls.size, key = { ls[it].path }) { HubFavoritesLeagueItem(ls, hub)(this, it) } }
            "Spieler" -> { val ps = SportHubFavs.players.toList(); items(ps.size, key = { ps[it].id }) { HubFavoritesPlayerItem(ps, hub)(this, it) } }
            "Sportarten" -> items(SportData.SPORTS.size, key = { SportData.SPORTS[it].key }) { HubFavoritesSportItem(SportData.SPORTS, context)(this, it) }
            else -> items(teams.size, key = { teams[it].key }) { HubFavoritesTeamItem(teams, hub)(this, it) }
        } } }
        // The "l", "u" and "f" prefixes keep item keys unique when one game appears in several sections.
        if (running.isNotEmpty()) { item(key = "lt") { HubSectionTitle("Live") }; items(running.size, key = { "l" + running[it].key }) { HubFavoritesGameItem(running, hub)(this, it) } }
        // Upcoming also needs statusKind 0, so a game that still has state 0 but a different
        // status is left out of every section.
        if (upcoming.isNotEmpty()) { item(key = "ut") { HubSectionTitle("Kommend") }; items(upcoming.size, key = { "u" + upcoming[it].key }) { HubFavoritesGameItem(upcoming, hub)(this, it) } }
        if (finished.isNotEmpty()) { item(key = "ft") { HubSectionTitle("Ergebnisse") }; items(finished.size, key = { "f" + finished[it].key }) { HubFavoritesGameItem(finished, hub)(this, it) } }
    }
}
