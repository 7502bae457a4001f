package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

 /** Ebene 2: Info, Tabelle + Ergebnisse eines Wettbewerbs. */
@Composable
fun LeagueCenterPage(l: SportData.League, hub: HubCtx) {
    val app = LocalContext.current
    SportHubFavs.init(app)
    val team = l.kind == 0
    val soccer = l.path.startsWith("soccer/")
    // Null means still loading. Keyed on l.path, so a new league refetches.
    val standings by produceState<List<SportStandings.Group>?>(null, l.path) {
        value = SportStandings.fetch(l)
    }
    val leaders by produceState<List<SportLeaders.Category>?>(null, l.path) {
        value = SportLeaders.fetch(l)
    }
    // "Übersicht", "Spielplan" und "Ergebnisse" sind immer da; die Tabelle nur, wenn es Daten gibt.
    var tab by remember { mutableStateOf("Übersicht") }
    // Topspieler-Tab: Fußball → Torjäger, sonst Topspieler. Statistik bleibt immer separat.
    val leadersLabel = if (soccer) "Torjäger" else "Topspieler"
    val tabs = buildList {
        add("Übersicht")
        if (standings?.isNotEmpty() == true) add("Tabelle")
        add("Spielplan")
        add("Ergebnisse")
        // Topspieler-Tab nur zeigen, wenn der Endpunkt Top-Spieler liefert – sonst bleibt er weg,
        // statt ins Leere zu führen.
        if (leaders?.isNotEmpty() == true) add(leadersLabel)
        // Statistik nur zeigen, wenn es überhaupt Werte gibt (mehr als der Topspieler-Reiter selbst).
        if ((leaders?.size ?: 0) > 1) add("Statistik")
    }
    // A stored tab that is no longer offered, such as "Tabelle" while standings are still null or
    // came back empty, falls back to "Übersicht" without overwriting the stored choice.
    val active = if (tab in tabs) tab else "Übersicht"

    // Zeitfenster in Tagen: Übersicht (heute) / Spielplan (nächste 7 Tage) / Ergebnisse (letzte 7 Tage)
    // / alle übrigen Tabs → kein Feed.
    val range = when (active) { "Übersicht" -> 0..0; "Spielplan" -> 0..7; "Ergebnisse" -> -7..0; else -> null }
    // Bei kind == 0 jeden Tag des Fensters einzeln laden und Doppelte über den Schlüssel entfernen,
    // sonst den aktuellen Stand der Liga holen.
    val games by produceState<List<SportData.Game>?>(null, l.path, range) {
        // Clearing first keeps the previous range's games from showing while the new window loads.
        // Tabs without a feed leave games null.
        value = null; val r = range ?: return@produceState
        value = if (team) {
            // Days load in parallel, and a failed day counts as empty so it doesn't drop the other
            // days. "Spielplan" (0..7) fetches eight days.
            coroutineScope { r.map { d -> async { runCatching { LeagueCenterGamesFetch(l, d)() }.getOrDefault(emptyList()) } }.awaitAll() }
                .flatten().distinctBy { it.key }
        } else SportData.fetchCurrent(l)
    }

    val focus = remember { FocusRequester() }
    val fav = SportHubFavs.leagues.contains(l.path)
    HubPageFrame(l.name, Lang.tr(SportData.sportLabel(l.sport)), { hub.nav.pop() }, focus) {
        leagueCenterContent(hub, l, team, active, standings, games, leadersLabel, leaders, tabs, focus, fav, app) { v -> tab = v }
    }
}

/** Kopf mit Logo, Reitern und Favorit; darunter die Liste des gewählten Reiters. */
@Composable
private fun ColumnScope.leagueCenterContent(
    hub: HubCtx, league: SportData.League, challenge: Boolean, tab: String,
    standingsGroups: List<SportStandings.Group>?, games: List<SportData.Game>?, tSpielfuehrung: String,
    leadersRemote: List<SportLeaders.Category>?, tabsList: List<String>, headerFocus: FocusRequester,
    saved: Boolean, context: Context, onTab: (String) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(20)), verticalAlignment = Alignment.CenterVertically) {
        TeamLogo(SportData.leagueLogos[league.path], league.name, dpx(70))
        HubTabs(tabsList, tab, headerFocus, Modifier.weight(1f), onTab)
        FavoriteButton(saved) { SportHubFavs.toggleLeague(context, league.path) }
    }
    LazyColumn(
        modifier = Modifier.fillMaxWidth().weight(1f),
        contentPadding = PaddingValues(bottom = dpx(30)),
        verticalArrangement = Arrangement.spacedBy(dpx(4)),
    ) {
        // Teamseiten nur, wenn die Liga sie anbietet.
        val onTeam: ((SportData.Team) -> Unit)? =
            if (challenge) ({ t: SportData.Team -> hub.nav.open(HubPage.Team(league, t)) }) else null
        when (tab) {
            "Tabelle" -> for (group in standingsGroups.orEmpty()) standingsItems(group, null, onTeam)
            "Spielplan" -> gameList(games, hub, true)
            "Ergebnisse" -> gameList(games, hub, false)
            // The leaders view shows only the first category, capped at 25 entries.
            tSpielfuehrung -> leadersRemote.orEmpty().firstOrNull()?.let { leaderItems(it, league, hub, 25) }
            // The statistics tab lists the remaining categories, up to 10 entries each.
            "Statistik" -> for (category in leadersRemote.orEmpty().drop(1)) leaderItems(category, league, hub, 10)
            else -> {
                // Übersicht: Spiele, Tabellenauszug und Bestenliste.
                val sorted = games.orEmpty().sortedBy { it.start }
                item("tt") { HubSectionTitle(if (challenge) "Heute" else "Aktuell") }
                if (games == null) item("tl") { HubLoading() }
                else if (sorted.isEmpty()) item("te") {
                    Text(if (challenge) "Heute keine Spiele." else "Gerade keine Ereignisse.",
                        Modifier.padding(start = dpx(12)), color = muted, fontSize = spx(15))
                }
                items(sorted.take(20), key = { "g" + it.key }) { game ->
                    MatchRow(game, hub.chans(game).isNotEmpty(), true) { hub.open(game) }
                }
                val group = standingsGroups.orEmpty().firstOrNull()
                if (group != null) {
                    item("st") { HubSectionTitle("Tabelle", action = "Alle zeigen") { onTab("Tabelle") } }
                    // An excerpt of the first group, its first 5 rows.
                    standingsItems(SportStandings.Group(group.name, group.cols, group.rows.take(5)), null, onTeam)
                }
                val category = leadersRemote.orEmpty().firstOrNull()
                if (category != null) {
                    item("lt") { HubSectionTitle(tSpielfuehrung, action = "Alle zeigen") { onTab(tSpielfuehrung) } }
                    leaderItems(category, league, hub, 3)
                }
            }
        }
    }
}
