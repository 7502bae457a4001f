/*
 * Shows a league page with a tab header above one lazy list whose rows depend on the selected tab.
 * Standings and games come from the caller's results, and leader categories come from the shared
 * view model. The tab state and header focus are remembered per league path, so opening another
 * league starts again on the scoreboard. The leaders tab is reachable only from the overview's
 * section action, and back from it returns to the scoreboard.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun LeagueCenterPage(
    league: SportData.League,
    challenge: Boolean,
    activeLeague: SportData.League,
    standings: SportStandings.Result,
    getResult: SportSchedule.Result,
    saved: Boolean,
    ctx: HubCtx,
) {
    val app: StreamViewModel = viewModel()
    val context = LocalContext.current
    val standingsGroups by rememberUpdatedState<List<SportStandings.Group>?>(standings.groups)
    // Leader categories are read from the view model on each recomposition; the first category
    // feeds the leaders tab and the overview, and the rest feed the statistics tab.
    val leadersRemote by rememberUpdatedState<List<SportLeaders.Category>?>(app.getSportLeaders())
    // Games tagged with this league's path win; only when none match does the list fall back to
    // games where either team's name equals the league name.
    val gamesPath: List<SportData.Game> = getResult.games.filter { it.path == league.path }
    val games by rememberUpdatedState<List<SportData.Game>?>(
        if (gamesPath.isNotEmpty()) gamesPath
        else getResult.games.filter { it.home.name == league.name || it.away.name == league.name },
    )

    // Tab-Leiste = der Umschalter dieser Seite.
    val tTabelle = "Tabelle"
    val tScoreboard = "Scoreboard"
    val tSpielplan = "Spielplan"
    val tErgebnisse = "Ergebnisse"
    val tSpielfuehrung = "Spielführung"
    val tStatistik = "Statistik"
    // The leaders title is left out of the visible tabs on purpose, so the overview's "Alle
    // zeigen" action is the way into it.
    val tabsList = remember(league.path) {
        arrayListOf(tScoreboard, tSpielplan, tErgebnisse, tTabelle, tStatistik)
    }
    // Keyed on the league path so that switching leagues resets the selection instead of keeping
    // the previous league's tab.
    var tab by remember(league.path) { mutableStateOf(tScoreboard) }
    val headerFocus = remember(league.path) { FocusRequester() }

    HubPageFrame(
        backLabel = "← Ligen",
        title = league.name,
        subtitle = when (tab) {
            tScoreboard -> "Aktuelle Begegnungen und Ergebnisse"
            tSpielplan -> "Kommende Partien"
            tErgebnisse -> "Letzte Ergebnisse"
            tTabelle -> "Tabellenstand"
            tSpielfuehrung -> "Ereignisse der Partie"
            else -> "Scorer, Vorlagen, Karten"
        },
        initialFocus = headerFocus,
        showBack = ctx !is HubCtx.Profile,
        onBack = {
            if (tab == tSpielfuehrung) {
                // Back from the leaders view returns to the scoreboard; on any other tab it leaves
                // the league page.
                tab = tScoreboard
            } else ctx.nav.pop()
        },
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(dpx(20)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo is looked up by league path, so a path without an entry passes null to
            // TeamLogo.
            TeamLogo(SportData.leagueLogos[league.path], league.name, dpx(70))
            // Selecting a tab only replaces the tab state; the subtitle and list content both
            // recompose from it.
            HubTabs(tabsList, tab, headerFocus, Modifier.weight(1f), { tab = it })
            // The toggle is stored under the league path, while the shown state comes from the
            // caller's saved flag.
            FavoriteButton(saved) { SportHubFavs.toggleLeague(context, league.path) }
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(bottom = dpx(30)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
        ) {
            // Teamseiten nur, wenn die Liga sie anbietet.
            val onTeam: ((SportData.Team) -> Unit)? =
                if (challenge) ({ t: SportData.Team -> ctx.nav.open(HubPage.Team(league, t)) }) else null
            // Some branches match string literals and others the constants; they hold the same
            // text, so both forms match, and the scoreboard falls into else.
            when (tab) {
                "Tabelle" -> {
                    for (group in standingsGroups.orEmpty()) {
                        standingsItems(group, null, onTeam)
                    }
                }
                "Spielplan" -> gameList(games, ctx, true)
                "Ergebnisse" -> gameList(games, ctx, false)
                tSpielfuehrung -> {
                    // The leaders tab lists up to 25 entries of the first category only.
                    val category = leadersRemote.orEmpty().firstOrNull()
                    if (category != null) {
                        leaderItems(category, league, ctx, 25)
                    }
                }
                "Statistik" -> {
                    // The first category is skipped here because it already has its own tab; with
                    // three categories, this shows the second and third, at 10 entries each.
                    for (category in leadersRemote.orEmpty().drop(1)) {
                        leaderItems(category, league, ctx, 10)
                    }
                }
                else -> {
                    // Übersicht: Spiele, Tabellenauszug und Bestenliste.
                    val sorted = games.orEmpty().sortedBy { it.date }
                    item("tt") { HubSectionTitle(if (challenge) "Heute" else "Aktuell") }
                    if (games == null) {
                        item("tl") { HubLoading() }
                    } else if (sorted.isEmpty()) {
                        item("te") {
                            Text(
                                if (challenge) "Heute keine Spiele." else "Gerade keine Ereignisse.",
                                Modifier.padding(start = dpx(12)),
                                color = muted,
                                fontSize = spx(15),
                            )
                        }
                    }
                    // At most 20 games are shown, earliest date first; the "g" prefix keeps game
                    // keys apart from the fixed section keys such as "tt" and "st".
                    items(sorted.take(20), key = { "g" + it.key }) { game ->
                        GameRow(game, ctx)
                    }
                    val group = standingsGroups.orEmpty().firstOrNull()
                    if (group != null) {
                        item("st") {
                            HubSectionTitle("Tabelle", action = "Alle zeigen") { tab = "Tabelle" }
                        }
                        // Only the first group is previewed, rebuilt with its first 5 rows; "Alle
                        // zeigen" switches to the full table tab.
                        standingsItems(
                            SportStandings.Group(group.name, group.cols, group.rows.take(5)),
                            null,
                            onTeam,
                        )
                    }
                    val category = leadersRemote.orEmpty().firstOrNull()
                    if (category != null) {
                        item("lt") {
                            HubSectionTitle(tSpielfuehrung, action = "Alle zeigen") { tab = tSpielfuehrung }
                        }
                        // The overview shows the top 3 leaders, and its action opens the leaders
                        // tab.
                        leaderItems(category, league, ctx, 3)
                    }
                }
            }
        }
    }
}
