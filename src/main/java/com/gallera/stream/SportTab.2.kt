/*
 * Builds the sports hub screen as rows of a lazy list: a horizontal strip of day chips and
 * alert/live toggles, a status line, then sections that depend on the current mode. Shared
 * MutableIntState values steer everything. Mode -3 selects the calendar view and mode -2 the
 * favourite-teams view. selectedDay holds -1 for live, 0 for today and 1 for tomorrow, and any
 * other value falls to the generic empty notice. Chips write these states on click and
 * sportListContent reads them to decide which keyed items to emit, so both sides must receive the
 * same state instances. The settings buttons write directly to General and show its current value.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.TimeZone

/**
 * Hub chip for the calendar. Its count is the size of calendarGames, and tapping it sets mode to
 * -3, which sportListContent turns into the calendar head and the day groups.
 */
@Composable
fun LazyItemScope.calendarRowItem(calendarGames: MutableState<List<com.gallera.stream.SportData.Game>>, mode: MutableIntState) {
    HubSportRow("Kalender", calendarGames.value.size, mode.intValue == -3, Modifier, { mode.intValue = -3 })
}

/**
 * Counts only games that SportFavs.isFavGame accepts, so 10 games with 3 favourites show 3.
 * Tapping sets mode to -2, the value that adds the config and favourite-manager items.
 */
@Composable
fun LazyItemScope.myTeamsRowItem(allGames: MutableState<List<com.gallera.stream.SportData.Game>>, mode: MutableIntState) {
    val favCount = allGames.value.count { SportFavs.isFavGame(it) }
    HubSportRow("Meine Teams", favCount, mode.intValue == -2, Modifier, { mode.intValue = -2 })
}

/**
 * The key is built from value alone, so value 7 gives "c7" at any index. Values must stay distinct
 * for the keys to be unique within one lazy list.
 */
fun hubRowKey(index: Int, value: Int): Any = "c$value"

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.todayItem(selectedDay: MutableIntState) {
    // The click uses sel as captured at this composition. If today was already selected, the state
    // ends at -1 (the live view), otherwise at 0, so two taps toggle between today and live.
    val sel = selectedDay.intValue == 0
    HubSportRow("Heute", 1, sel, Modifier, { selectedDay.intValue = 0; selectedDay.intValue = if (sel) -1 else 0 })
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.nextDayItem(selectedDay: MutableIntState) {
    // Same toggle as todayItem but with value 1: a click from 1 leads to -1, and a click from any
    // other value leads to 1.
    val sel = selectedDay.intValue == 1
    val onclick = { selectedDay.intValue = 1; selectedDay.intValue = if (sel) -1 else 1 }
    HubSportRow("Morgen", 1, sel, Modifier, { onclick() })
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.alertItem(context: android.content.Context) {
    // The label shows the alert flag as read at composition, and the click writes its negation
    // back to General.sportAlert.
    val alert = General.sportAlert
    SettingsButton("Match-Alarm", if (alert) "an · Winke wird vorgemerkt" else "aus", focusKey = "alert",
        onClick = { General.sportAlert = !alert }, modifier = Modifier)
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.adelayItem(context: android.content.Context) {
    // Steps the lead time by 5 minutes and wraps past 60. For example, 55 becomes 60, while 60
    // would become 65 and so turns into 5. A value such as 58 also wraps, because 63 exceeds 60.
    val v = General.sportAlertDelay
    SettingsButton("Alarm-Vorlauf", "$v min", focusKey = "adelay",
        onClick = { General.sportAlertDelay = (v + 5).let { if (it > 60) 5 else it } }, modifier = Modifier)
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.liveItem(context: android.content.Context) {
    // Toggles General.sportLive. While it is on, sportListContent never emits the empty-day
    // notice.
    val live = General.sportLive
    SettingsButton("Live-Modus", if (live) "an · Spiel springt automatisch an" else "aus", focusKey = "live",
        onClick = { General.sportLive = !live }, modifier = Modifier)
}

@Composable
private fun LazyItemScope.filterRow(zone: TimeZone, context: Context, selectedDay: MutableIntState) {
    // Strip order is the live chip, today, tomorrow, five more day chips, a separator, then the
    // three settings buttons. Keys must stay unique within this row, and the settings keys match
    // the focusKey strings given to their buttons.
    LazyRow(
        contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
        item(key = "dm1") { liveDayItem(selectedDay) }
        item(key = "d0") { todayItem(selectedDay) }
        item(key = "d1") { nextDayItem(selectedDay) }
        // further day chips
        items(5, key = { dayChipKey(it) }) { index -> dayChipItem(zone, selectedDay, index) }
        item(key = "sep") { FilterSeparator() }
        item(key = "alert") { alertItem(context) }
        item(key = "adelay") { adelayItem(context) }
        item(key = "live") { liveItem(context) }
    }
}

@Composable
private fun LazyItemScope.statusItem(favGames: List<com.gallera.stream.SportData.Game>, slots: State<Pair<List<com.gallera.stream.SportLogic.Slot>, List<com.gallera.stream.SportLogic.Slot>>?>, loading: MutableState<Boolean>, statusA: MutableState<String>, statusB: MutableState<String>) {
    // While loading, the green loading text wins. Otherwise statusA is shown, falling back to
    // statusB only when statusA is empty.
    Text(
        text = if (loading.value) "Lade Programm & EPG…" else statusA.value.ifEmpty { statusB.value },
        color = if (loading.value) Color(0xFF4CAF50) else Color(0xFFAAAAAA),
        fontSize = 12.sp,
        modifier = Modifier.padding(start = 4.dp, bottom = 6.dp))
}

@Composable
private fun LazyItemScope.nowItem(games: List<com.gallera.stream.SportData.Game>, play: (com.gallera.stream.SportData.Game, Boolean?) -> Unit, favGames: List<com.gallera.stream.SportData.Game>) {
    // Live games always get the grid flag true, whereas soonItem derives the same flag from
    // selectedDay.
    SportSection("▶ Jetzt live", games.size)
    SportGameGrid(games, play, favGames, true, PaddingValues(), PaddingValues(), PaddingValues())
}

@Composable
private fun LazyItemScope.soonItem(games: List<com.gallera.stream.SportData.Game>, play: (com.gallera.stream.SportData.Game, Boolean?) -> Unit, favGames: List<com.gallera.stream.SportData.Game>, selectedDay: MutableIntState) {
    // Games marked past are dropped, so the section count can be smaller than soonGames.size.
    val candidates = games.filter { !it.past }
    val key = candidates.joinToString { it.name }
    // The filtered list is kept until the joined names or the filtered games change.
    val upcoming = androidx.compose.runtime.remember(key, candidates) { candidates }
    // With selectedDay -1 the heading announces games starting now and the grid flag becomes
    // false. Any other day uses "Als Nächstes" and true.
    SportSection(if (selectedDay.intValue == -1) "🔥 Jetzt los(gehen)" else "Als Nächstes", upcoming.size)
    SportGameGrid(upcoming, play, favGames, selectedDay.intValue != -1, PaddingValues(), PaddingValues(), PaddingValues())
}

@Composable
private fun LazyItemScope.channelsItem(channels: List<com.gallera.stream.SportData.Game>, play: (com.gallera.stream.SportData.Game, Boolean?) -> Unit) {
    SportSection("Sportkanäle", channels.size)
    androidx.compose.foundation.lazy.LazyRow(
        horizontalArrangement = Arrangement.spacedBy(dpx(12)),
        modifier = Modifier.padding(bottom = dpx(24))) {
        // Channel names serve as item keys, so two channels with the same name would make the
        // LazyRow reject the duplicate key. Each card is followed by a 12 dp spacer on top of the
        // 12 dp arrangement spacing, which gives 24 dp between cards. play receives null as its
        // flag.
        items(channels, key = { it.name }) { game ->
            SportChannelCard(game) { play(game, null as Boolean?) }
            Spacer(Modifier.width(dpx(12)))
        }
    }
}

@Composable
private fun LazyItemScope.noneItem(dayState: MutableIntState, selectedDay: MutableIntState) {
    // A dayState of -2 overrides the day. With mode -2 and selectedDay 0, the favourites hint is
    // shown rather than the today text. Otherwise -1, 0 and all remaining day values each select
    // their own text.
    Text(
        text = when (if (dayState.intValue == -2) -2 else selectedDay.intValue) {
            -2 -> "Einstelltoast den grünen ★ an den Teams die du verfolgen willst (\"Nach Team\") – oder tippe ein Spiel lange an. Deine Teams erscheinen dann automatisch."
            -1 -> "Kein Live-Spiel · wählt einen Tag"
            0 -> "Heute keine Spiele – schau im \"Kalender\" wann die Teams spielen, oder nutze die Pfeile für morgen/übermorgen."
            else -> "Keine Spiele an diesem Tag."
        },
        color = Color(0xFF9A9A9A),
        fontSize = 13.sp,
        modifier = Modifier.padding(start = 20.dp, top = 24.dp))
}
/**
 * Emits items in a fixed order: filters, status, optional hints and config, calendar groups,
 * league groups, live, upcoming, channels, then the empty notice. Each item has a constant or
 * data-derived key, which lets the list keep each item's state when sections appear or vanish.
 */
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.sportListContent(
    games: List<com.gallera.stream.SportData.Game>,
    nowGames: List<com.gallera.stream.SportData.Game>,
    soonGames: List<com.gallera.stream.SportData.Game>,
    channels: List<com.gallera.stream.SportData.Game>,
    nothingFound: Boolean,
    zone: TimeZone,
    context: android.content.Context,
    selectedDay: MutableIntState,
    favGames: List<com.gallera.stream.SportData.Game>,
    slots: State<Pair<List<com.gallera.stream.SportLogic.Slot>, List<com.gallera.stream.SportLogic.Slot>>?>,
    loading: MutableState<Boolean>,
    statusA: MutableState<String>,
    statusB: MutableState<String>,
    mode: MutableIntState,
    favGamesItems: MutableState<List<com.gallera.stream.SportData.Game>>,
    teamGamesItems: MutableState<List<com.gallera.stream.SportData.Game>>,
    views: MutableMap<String, String>,
    play: (com.gallera.stream.SportData.Game, Boolean?) -> Unit,
    soonLoaded: MutableState<Boolean>,
    leagueExpanded: MutableState<Boolean>
) {
    // ── Top controls ──
    item(key = "filters") { filterRow(zone, context, selectedDay) }
    item(key = "status") { statusItem(favGames, slots, loading, statusA, statusB) }
    // The missing-source hint appears only once slots is non-null and Xmltv reports zero channels,
    // so it stays hidden while slot data is still absent.
    if (Xmltv.channelCount == 0 && slots.value != null) item(key = "noepg") { HubHint("Einstelltoast eine Programmquelle in den Einstellungen – ohne Programm kann nichts gestartet werden.") }
    if (mode.intValue == -2) item(key = "minicfg") { miniConfigItem(context) }
    if (mode.intValue == -2) item(key = "leaguecfg") { leagueConfigItem(context) }

    // ── Sections ──
    if (mode.intValue == -3) item(key = "calhead") { calendarHeadItem(favGamesItems, teamGamesItems) }
    if (mode.intValue == -3) {
        // calendar: games grouped by day, in list order
        val df = java.text.SimpleDateFormat("EEEE, d. MMMM", java.util.Locale.getDefault()); df.timeZone = zone
        // start is multiplied by 1000, so it is read as Unix seconds. groupBy keeps first-seen
        // order, so days follow the order of teamGamesItems, and each distinct label yields a
        // distinct key.
        val byDay = teamGamesItems.value.groupBy { df.format(java.util.Date(it.start * 1000L)) }
        for ((dayLbl, dayGames) in byDay) item(key = "cal-$dayLbl") { calendarDayItem(dayLbl, dayGames) }
    }
    if (mode.intValue == -2) item(key = "favmgr") { favoriteManagerItem(statusB, context) }
    if (games.isNotEmpty()) {
        // leagues in the order of SportData.LEAGUES, only those with games
        val byLeague = games.groupBy { it.league }
        // Leagues without games are skipped. Games whose league name is absent from
        // SportData.LEAGUES never appear. getValue cannot fail, because every name in order passed
        // containsKey.
        val order = SportData.LEAGUES.map { it.name }.filter { byLeague.containsKey(it) }
        for (lg in order) {
            val lgGames = byLeague.getValue(lg)
            item(key = "lg-$lg") { leagueItem(lgGames, views, context, play, favGames, lg, soonLoaded, leagueExpanded) }
        }
    }
    // Each section is emitted only when its list is non-empty, so an empty list leaves no header
    // behind.
    if (nowGames.isNotEmpty()) item(key = "now") { nowItem(nowGames, play, favGames) }
    if (soonGames.isNotEmpty()) item(key = "soon") { soonItem(soonGames, play, favGames, selectedDay) }
    if (channels.isNotEmpty()) item(key = "chs") { channelsItem(channels, play) }
    // `mode` is passed as the day state, so mode -2 shows the favourites hint. The empty notice
    // needs loaded slots, and also requires loading to be finished and live mode to be
    // off.
    if (nothingFound && slots.value != null && (!loading.value && !General.sportLive)) item(key = "none") { noneItem(mode, selectedDay) }
}
