package com.gallera.stream

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The index of each label is the tab number used by the branches below, so "Sender" must stay at
 * index 6 to remain reachable while live results are off.
 */
private val HUB_TABS = listOf("Übersicht", "Live", "Spielplan", "Ligen", "Teams", "Favoriten", "Sender")

@Composable
fun SportHub(live: List<Item>, onPlay: (Item, List<Item>) -> Unit) {
    SideEffect { }

    val ctx = LocalContext.current

    // Load the persisted sport settings before first use.
    SportFavs.init(ctx)
    SportLeagues.init(ctx)
    SportHubFavs.init(ctx)
    SportFix.init(ctx)

    // Initial tab and sport come from HubMemory.
    var tab by remember { mutableIntStateOf(HubMemory.tab) }
    var sport by remember { mutableStateOf(HubMemory.sport) }
    var refreshTick by remember { mutableIntStateOf(0) }
    var scoreOverlay by remember { mutableStateOf(false) }
    if (scoreOverlay) ScoreOverlayDialog(onClose = { scoreOverlay = false })
    // Section stack: pushed Match/League/Team/Player/Watch pages overlay the
    // active tab. Pages kept in HubMemory are reopened once.
    val nav = remember {
        // HubMemory.keep is cleared after reopening its pages, so they are restored only on the
        // first composition.
        HubNav().also { n -> HubMemory.keep.forEach { n.open(it) }; HubMemory.keep = emptyList() }
    }

    // Shared handles passed to every page; rebuilt when `live` or `nav` changes.
    val s = remember(live, nav) {
        HubCtx(nav, live, onPlay) { t, sp -> tab = t; HubMemory.tab = t; if (sp != null) { sport = sp.takeUnless { it == "All" }; HubMemory.sport = sport } }
    }

    // Joining the disabled leagues into a string means produceState restarts whenever that set's
    // contents change.
    val offKey = SportLeagues.off.joinToString("|")
    val hubState by produceState(SportFeed.State(emptyList(), 0, 0, false), offKey, General.sportLive, refreshTick) {
        // With live results off, an empty state is published and no league is loaded.
        if (!General.sportLive) { value = SportFeed.State(emptyList(), 0, 0, false); return@produceState }
        val enabled = SportLeagues.enabled()
        val byLeague = java.util.concurrent.ConcurrentHashMap<String, List<SportData.Game>>()
        val d = SportData.ymd(0, General.zone())
        for (lg in enabled) SportData.peek(lg, d)?.let { byLeague[lg.path] = it }
        val all = byLeague.values.flatten()
        // The cached games for today are published first, so the screen fills before any fetch.
        // The league count is reported as 0 when no cached games exist.
        value = SportFeed.State(all, if (all.isEmpty()) 0 else byLeague.size, enabled.size, false)
        // Load every enabled league and publish the merged feed as results arrive.
        coroutineScope {
            // Each league is fetched in its own coroutine, then again at its own cadence
            // (SportFeed.interval). Each result replaces that league's entry, goes to
            // SportFeed.latest (read by the match page), and the merged feed is republished.
            for (lg in enabled) launch {
                while (true) {
                    val games = SportData.fetch(lg, d)
                    byLeague[lg.path] = games; SportFeed.put(games)
                    val merged = byLeague.values.flatten()
                    // Nothing came back and the last request failed: the overview offers a retry.
                    value = SportFeed.State(merged, byLeague.size, enabled.size, merged.isEmpty() && !SportData.lastOk)
                    delay(SportFeed.interval(lg, games))
                }
            }
        }
    }

    // Refresh the watch slots every minute; restarts when `live` or the
    // XMLTV channel count changes.
    val xmltvTick = Xmltv.channelCount
    LaunchedEffect(live, xmltvTick) {
        while (true) {
            val slots = withContext(Dispatchers.Default) { loadSlots(live) }
            SportWatch.slots = slots.first + slots.second
            // This loop runs until the effect is cancelled by leaving the hub or by a change of
            // key.
            delay(60_000)
        }
    }

    // Focus target for the active tab pill.
    val pillRequester = remember { FocusRequester() }

    Column(Modifier.fillMaxSize()) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 10.dpx()),
            horizontalArrangement = Arrangement.spacedBy(10.dpx()),
        ) {
            itemsIndexed(HUB_TABS) { i, t ->
                FilterPill(
                    t,
                    tab == i,
                    (if (tab == i) Modifier.focusRequester(pillRequester) else Modifier).focusable(),
                ) { tab = i; HubMemory.tab = i }
            }
            // This pill is not in HUB_TABS and never changes the tab; it only opens the score
            // overlay.
            item { FilterPill("Live-Bereiche", false) { scoreOverlay = true } }
        }
        when {
            // Emisoras no necesita los datos de marcadores, así que queda
            // disponible aunque los Resultados en vivo estén apagados.
            !General.sportLive && tab != 6 ->
                HubEmpty(
                    AIcon.Live, "Live-Ergebnisse sind aus",
                    "Ergebnisse, Tabellen und Spielpläne kommen von ESPN (inoffizielle Quelle). Schalte sie ein, um den Sports Hub zu nutzen.",
                    "Einschalten",
                ) { General.setSportLive(ctx, true) }
            // A refresh bumps refreshTick, which restarts the feed load.
            tab == 0 -> HubOverview(hubState, s) { refreshTick++ }
            tab == 1 -> HubLive(hubState, s, sport, pillRequester) { sport = it; HubMemory.sport = it }
            tab == 2 -> HubSchedule(s, sport) { sport = it; HubMemory.sport = it }
            tab == 3 -> HubLeagues(s)
            tab == 4 -> HubTeams(s)
            tab == 5 -> HubFavorites(hubState, s)
            // La pestaña de emisoras existente sigue accesible como 7.ª pestaña 'Sender'.
            else -> SportTab(live, onPlay)
        }
    }

    // Restore focus inside the content pane.
    HubFocusRestore(nav)

    // Pushed pages stack above the tab contents.
    nav.stack.forEachIndexed { i, page ->
        key(i, page) {
            // The key uses the stack depth and the page, so a page keeps its state only while it
            // stays at the same depth.
            when (page) {
                is HubPage.Match -> MatchCenterPage(page.g, s)
                is HubPage.League -> LeagueCenterPage(page.l, s)
                is HubPage.Team -> TeamCenterPage(page.l, page.t, s)
                is HubPage.Player -> SportPlayerPage(page.l, page.id, page.name, s)
                is HubPage.Watch -> WatchPage(page.g, s)
            }
        }
    }
}
