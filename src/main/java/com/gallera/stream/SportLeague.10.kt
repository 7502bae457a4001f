/*
 * Renders a team page by loading the team detail and the league standings in parallel. It builds
 * the tab list from whichever data has arrived, so tabs appear as each load finishes and only when
 * their content is non-empty. It then passes the active tab and all loaded state to
 * TeamCenterContent inside HubPageFrame.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext

@Composable
fun TeamCenterPage(league: SportData.League, team: SportData.Team, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    // done: wird gesetzt, sobald die Teamdaten geladen sind.
    val done = remember(team.id) { mutableStateOf(false) }
    val tabIdx = remember { mutableStateOf(0) }
    // Keyed on team.id and tabIdx.value, so any change to tabIdx restarts the fetch. done is reset
    // to false only when team.id changes.
    val detail = produceState<SportTeamData.Detail?>(null, team.id, tabIdx.value) {
        value = SportTeamData.fetch(league, team)
        done.value = true
    }
    // Tabelle der Liga — für den Tabellen-Tab und das Logo als Rückfall.
    val groups = produceState<List<SportStandings.Group>?>(null, league.path) {
        value = SportStandings.fetch(league)
    }
    val det = detail.value
    // Null while standings load or when no group lists this team, which hides the "Tabelle" tab.
    val grp = groups.value?.firstOrNull { g -> g.rows.any { it.team.id == team.id } }

    val tabs = buildList {
        add("Übersicht")
        if (grp != null) add("Tabelle")
        if (det != null) {
            if (det.next.isNotEmpty()) add("Spielplan")
            if (det.last.isNotEmpty()) add("Ergebnisse")
            if (det.roster.isNotEmpty()) add("Kader")
            if (det.stats.isNotEmpty()) add("Statistik")
        }
    }
    val tab = remember { mutableStateOf("Übersicht") }
    // The tab state is not keyed by team. A stored tab that no longer appears in tabs falls back
    // to "Übersicht", for example "Kader" after a refetch returns an empty roster.
    val active = if (tab.value in tabs) tab.value else "Übersicht"
    val first = remember { FocusRequester() }
    // Logo aus der API, notfalls aus der Tabellenzeile.
    val logo = team.logo ?: grp?.rows?.firstOrNull { it.team.id == team.id }?.team?.logo
    HubPageFrame(team.name, league.name, { ctx.nav.pop() }, first) {
        // If TeamCenterContent writes to tabIdx, the detail load above restarts.
        TeamCenterContent(active, grp, team, ctx, league, det, done, logo, context, tabs, first, tab, tabIdx)
    }
}
