package com.gallera.stream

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
    // Keys are only the three counts, so the path set is rebuilt when a count changes, not when
    // one favorite is swapped for another.
    val paths = remember(teams.size, SportHubFavs.leagues.size, SportHubFavs.sports.size) {
        val s = HashSet<String>(); s.addAll(SportHubFavs.leagues)
        // A followed team with a blank path pulls in every enabled league of kind 0.
        for (t in teams) { if (t.path.isNotBlank()) s.add(t.path)
            else for (l in SportLeagues.enabled().filter { it.kind == 0 }) s.add(l.path) }
        for (l in SportData.LEAGUES.filter { it.sport in SportHubFavs.sports }) s.add(l.path)
        // Sorting gives the same list for the same set, so produceState does not restart
        // needlessly.
        s.toList().sorted()
    }
    val fav = produceState<List<SportData.Game>?>(null, paths) {
        value = null
        val byDate = SportData.LEAGUES.filter { it.path in paths }
        val all = ArrayList<SportData.Game>()
        // Jour par jour : après chaque jour, les favoris déjà trouvés sont publiés.
        for (day in listOf(0, 1, -1, 2, 3, -2, 4, 5, 6)) {
            val date = SportData.ymd(day, General.zone())
            // Each league is fetched in parallel for the day; coroutineScope waits for all of
            // them, and one failure cancels that day's batch.
            all.addAll(coroutineScope { byDate.map { league -> async {
                SportLiveDetail.fixturesAround(listOf(league), date, day >= 2, day <= -1)
            } }.awaitAll() }.flatten())
            value = all.filter { SportHubFavs.isFavGame(it) }.distinctBy { it.key }
        }
        value = all.filter { SportHubFavs.isFavGame(it) }.distinctBy { it.key }
    }
    if (SportHubFavs.isEmpty()) { HubEmpty(AIcon.StarOutline, "Noch keine Favoriten", "Merke dir Teams, Wettbewerbe, Spieler oder Sportarten. Sie erscheinen hier mit ihren Spielen.", "Sport entdecken", Modifier) { hub.goTab(3, null) }; return }
    // Union des favoris chargés (fav) et du flux courant, dédupliquée par key, puis remplacée
    // par la version la plus récente de SportFeed.latest si elle existe.
    val favGames = fav.value ?: emptyList()
    // associateBy keeps the last entry per key, so a feed game replaces the loaded copy of the
    // same game.
    val all = (favGames + feed.games.filter { SportHubFavs.isFavGame(it) })
        .associateBy { it.key }.values.map { SportFeed.latest[it.key] ?: it }
    val upcoming = all.filter { it.state == 1 }.sortedBy { it.start }
    // Sorted oldest first before take(30), so the 30 earliest results are kept.
    val finished = all.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }.take(30)
    // Newest start first, at most 20 live games.
    val running = all.filter { it.state == 2 }.sortedByDescending { it.start }.take(20)
    LazyColumn(contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
        // Onglets en grille (flow) : « Wettbewerbe » passe à la ligne, le libellé entier reste lisible.
        item { com.gallera.stream.FlowRow(horizontalArrangement = Arrangement.spacedBy(dpx(6)), verticalArrangement = Arrangement.spacedBy(dpx(6))) { listOf("Teams", "Wettbewerbe", "Spieler").forEach { t ->
                val key = when(t){"Teams" -> "teams"; "Spieler" -> "players"; else -> "competitions"}
                SFChip(SportHubFavs.labelFor(key, t), tab == t) { tab = t } } } }
        if (tab == "Teams") { items(teams, key = { "tf|"+it.path+"|"+it.name }) { t2 -> TeamFollowRow(t2, upcoming, finished, running) } }
        if (tab == "Wettbewerbe") { items(HubLeaguesGrouped(SportHubFavs.leaguesList().mapNotNull { SportLeagues.findByPath(it) }).first, key = { it.kind.toString()+"|"+it.path }) { l -> HubLeagueCardRich(l, fav, hub) } }
        if (tab == "Spieler") { item { Text("Folgt deinen Spielern — nächste Spiele.", color = DS.textSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium) }
            val cls = upcoming.filter { it.home.tr in SportHubFavs.players || it.away.tr in SportHubFavs.players }
            if (cls.isEmpty()) item { Text("Keine anstehenden Spiele deiner Spieler.", color = DS.textSecondary, fontSize = 12.sp) }
            else items(cls, key = { it.key }) { g -> GameRowSmall(g, finished = false) {} } }
        // These sections follow the tab content on every tab, but only when a team or league is
        // followed.
        if (teams.isNotEmpty() || SportHubFavs.leagues.isNotEmpty()) {
            // The "l", "u" and "f" prefixes keep item keys unique when one game appears in several
            // sections or in the players list.
            if (running.isNotEmpty()) { item { Eyebrow("Live", dot = true, dotColor = Theme.Live) }; items(running, key = { "l"+it.key }) { g -> GameRowSmall(g, finished = false) {} } }
            if (upcoming.isNotEmpty()) { item { Eyebrow("Kommend") }; items(upcoming, key = { "u"+it.key }) { g -> GameRowSmall(g, finished = false) {} } }
            if (finished.isNotEmpty()) { item { Eyebrow("Ergebnisse") }; items(finished, key = { "f"+it.key }) { g -> GameRowSmall(g, finished = true) {} } }
        } }
}
