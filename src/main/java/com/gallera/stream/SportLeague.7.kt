package com.gallera.stream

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
            coroutineScope { r.map { d -> async { runCatching { SportData.fetchFor(l, d) }.getOrDefault(emptyList()) } }.awaitAll() }
                .flatten().distinctBy { it.key }
        } else SportData.fetchCurrent(l)
    }

    val focus = remember { FocusRequester() }
    val fav = SportHubFavs.leagues.contains(l.path)
    HubPageFrame(l.name, Lang.tr(SportData.sportLabel(l.sport)), { hub.nav.pop() }, focus) {
        leagueCenterContent(hub, l, team, active, standings, games, leadersLabel, leaders, tabs, focus, fav, app) { v -> tab = v }
    }
}
