/*
 * Prepares the sport hub's tab row and the data for its overview page. Tab and sport choices are
 * written both to the Compose state passed in and to HubMemory. The tab row shows a score-overlay
 * pill followed by one pill per HUB_TABS label. buildOverview replaces each game with its latest
 * feed version and splits the games by state: 0 upcoming, 1 live, 2 finished. It checks which
 * games a channel carries, caching each answer by game key, and picks a featured game with
 * featured and pickFeatured.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/**
 * Tab indices are positions in this list, so index 1 is "Live", which onTabPicked treats
 * specially.
 */
private val HUB_TABS = listOf(
    "Übersicht", "Live", "Spielplan", "Ligen", "Teams", "Favoriten", "Sender"
)

internal fun focusContent() { ContentFocus.tab = 10 }

// Zugriffe auf die Zustände des Hubs.
fun setTab(s: MutableIntState, t: Int) { s.intValue = t }
fun getTab(s: MutableIntState): Int = s.intValue
private fun setSport(s: MutableState<String?>, v: String?) { s.value = v }
private fun getSport(s: MutableState<String?>): String? = s.value
private fun setCounter(s: MutableIntState, v: Int) { s.intValue = v }
private fun getCounter(s: MutableIntState): Int = s.intValue
private fun getFlag(s: MutableState<Boolean>): Boolean { return s.value }
private fun setFlag(s: MutableState<Boolean>, v: Boolean) { s.value = v }

internal fun closeOverlay(open: MutableState<Boolean>) { setFlag(open, false) }

internal fun onTabPicked(
    tab: MutableIntState,
    pickedSport: MutableState<String?>,
    t: Int,
    defaultSport: String?,
) {
        setTab(tab, t)
        HubMemory.tab = t
        // The sport is only overwritten when a default is given or tab 1 is picked, so picking tab
        // 1 with a null default clears the chosen sport.
        if (defaultSport != null || t == 1) {
            setSport(pickedSport, defaultSport)
            HubMemory.sport = defaultSport
        }
    }
/**
 * The overlay pill comes first, so each tab pill sits one row position after its tab index. The i
 * from itemsIndexed counts only within HUB_TABS.
 */
internal fun tabRowContent(
    open: MutableState<Boolean>,
    tab: MutableIntState,
    tabFr: FocusRequester,
    row: LazyListScope,
) {
        row.item(key = "scoreov") {
            FilterPill("Score-Overlay", SportAlerts.miniOn, aicon = AIcon.Live, onClick = { setFlag(open, true) })
        }
        row.itemsIndexed(HUB_TABS) { i, label ->
            // Der aktive Reiter trägt den Fokus-Anker der Reiterzeile.
            Box(if (getTab(tab) == i) Modifier.focusRequester(tabFr) else Modifier) {
                // Unlike onTabPicked, a click here changes the tab only and leaves the chosen
                // sport as it is.
                FilterPill(label, getTab(tab) == i, onClick = { setTab(tab, i); HubMemory.tab = i })
            }
        }
    }
internal fun enableLiveSport(context: Context) { General.setSportLive(context, true) }
internal fun bumpCounter(counter: MutableIntState) { setCounter(counter, getCounter(counter) + 1) }
internal fun pickSport(pickedSport: MutableState<String?>, v: String?) { setSport(pickedSport, v); HubMemory.sport = v }
internal fun pickSportAlt(pickedSport: MutableState<String?>, v: String?) { setSport(pickedSport, v); HubMemory.sport = v }

// Neuester Feed-Stand je Spiel-Key, sonst das Spiel aus der Liste.
fun current(list: List<SportData.Game>):List<SportData.Game> = list.map { SportFeed.latest[it.key] ?: it }

/**
 * A league at POPULAR index 0 ranks 0. Leagues missing from POPULAR rank 99.
 */
fun popularity(g: SportData.Game): Int = SportData.POPULAR.indexOf(g.league).let { if (it < 0) 99 else it }

// Favorit live > beliebtestes Live-Spiel > Favorit kommend > kommend nach Popularität und Uhrzeit.
private fun pickFeatured(featured: List<SportData.Game>, soon: List<SportData.Game>):SportData.Game? {
        // Because minByOrNull returns a game for any non-empty featured list, the
        // upcoming-favorite branch is only reached when no candidate is live.
        val fav = featured.firstOrNull { SportHubFavs.isFavGame(it) }
            ?: featured.minByOrNull { popularity(it) }
            ?: soon.firstOrNull { SportHubFavs.isFavGame(it) }
        if (fav != null) return fav
        // Popularity dominates and the start minute only breaks ties: popularity 2 with start 600
        // comes before popularity 3 at any start.
        return soon.minWithOrNull(compareBy({ popularity(it) }, { it.start / 60L }))
    }
// Erst Spiele mit Sender, dann alle; sonst irgendein Live-Spiel, zuletzt das zuletzt begonnene beendete Spiel.
private fun featured(g: List<SportData.Game>, hasCh: (SportData.Game) -> Boolean):SportData.Game? {
        // Solo games are left out of the candidates here, but the live fallback below can still
        // return one.
        val featured = g.filter { it.state == 1 && !it.solo }
        val soon = g.filter { it.state == 0 && statusKind(it) == 0 && !it.solo }.sortedBy { it.start }
        // The first pass uses only games a channel carries. If it finds nothing, the second pass
        // ignores channels.
        return pickFeatured(featured.filter(hasCh), soon.filter(hasCh))
            ?: pickFeatured(featured, soon)
            ?: g.firstOrNull { it.state == 1 }
            ?: g.filter { it.state == 2 && !it.solo }.maxByOrNull { it.start }
    }
internal fun buildOverview(raw: List<SportData.Game>, hub: HubCtx): HubOverviewModel {
        // Einmalig je Spiel prüfen, ob ein Sender genau DIESES ausstrahlt.
        val list = current(raw)
        // Keyed by game key, so hub.chans runs at most once per key during one build, and games
        // sharing a key share the answer.
        val chCache = HashMap<String, Boolean>()
        fun hasCh(gm: SportData.Game) = chCache.getOrPut(gm.key) { hub.chans(gm).isNotEmpty() }
        val live = list.filter { it.state == 1 }
            .sortedWith(compareBy({ if (SportHubFavs.isFavGame(it)) 0 else 1 }, { popularity(it) }))
        val liveStreamable = live.filter(::hasCh)
        val upcoming = list.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }
        // Senderstatus der nächsten 30 Spiele vorab ermitteln.
        for (gm in upcoming.take(30)) hasCh(gm)
        // Beendete Spiele, zuletzt begonnene zuerst.
        val leagues = list.filter { it.state == 2 }.sortedByDescending { it.start }
        val hero = featured(list, ::hasCh)
        val allLeagues = SportData.POPULAR.mapNotNull { SportData.league(it) }
            .filter(SportLeagues::on).filter { ln -> list.any { it.league == ln.name } }
        // Popular leagues are listed first, so distinctBy keeps their order. Leagues of the
        // remaining games follow.
        val lig = (allLeagues + list.mapNotNull { SportData.leagueOf(it) }).distinctBy { it.path }
        val sports = list.groupingBy { SportData.sportOf(it) }.eachCount()
        // Only games already checked appear here: every live game, the first 30 upcoming games,
        // and those checked while choosing the featured game.
        val withCh = chCache.filterValues { it }.keys
        return HubOverviewModel(list, liveStreamable, upcoming, leagues, hero, withCh, allLeagues, lig, sports)
    }
