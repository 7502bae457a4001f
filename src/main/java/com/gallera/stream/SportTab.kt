/*
 * Builds the sport screen: a category rail on the left, and on the right day pills, scoreboard
 * games grouped by league, guide programmes airing now or soon, and sport channels. Guide slots
 * are rebuilt off the main thread whenever the live list, a one-minute tick or the guide channel
 * count changes. Scoreboard games are polled for the selected day in a loop whose pause depends on
 * whether any game is live. Category indices from slots and games fill one counts array that both
 * orders the rail and filters each right-hand section. Each game is matched to channels through
 * guide slots, with a stored fix placed first, and gameListItems writes the day, table and dialog
 * state back on clicks.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.abs

// Sport tab — Kategorien links nach Relevanz (hoechste Anzahl zuerst), rechts
// Spiele, darunter die Sportkanaele.
@Composable
fun SportTab(live: List<Item>, onPlay: (Item, List<Item>) -> Unit) {
    SideEffect { }
    val context = LocalContext.current
    // Favourites and league settings are initialised on every recomposition, before their sizes
    // are read below as effect keys.
    SportFavs.init(context)
    SportLeagues.init(context)
    // Filtered once per live list; sportCats below is built from this list and indexed in step
    // with it.
    val sportAll = remember(live) { live.filter { SportLogic.isSportChannel(it) } }
    var tick by remember { mutableLongStateOf(0L) }
    // The tick bumps once a minute and is a key of both the slot builder and nowSec, so "now" and
    // "soon" move forward even without new data.
    LaunchedEffect(Unit) { while (true) { delay(60_000L); tick++ } }
    // Slots aus TV-Guide und Kanalliste im Hintergrund bauen.
    val built by produceState<Pair<List<SportLogic.Slot>, List<SportLogic.Slot>>?>(
        null, live, tick, Xmltv.channelCount) {
        // Runs on Dispatchers.Default; a change of live, tick or Xmltv.channelCount restarts the
        // build, and built stays null until the first build finishes.
        value = withContext(Dispatchers.Default) { loadSlots(live) }
    }
    // first holds the slots airing now, second the upcoming ones; both stay empty until built is
    // set.
    val slotsNow = built?.first ?: emptyList()
    val slotsSoon = built?.second ?: emptyList()
    // 0 = heute, 1 = morgen, ...
    val dayState = remember { mutableIntStateOf(0) }
    val day by dayState
    // -1 = alle, -2 = Merkliste, -3 = Merk-Kalender, sonst SportLogic.CATS-Index
    val catSelState = remember { mutableIntStateOf(-1) }
    val catSel by catSelState
    val zone = General.zone()
    // Seconds since epoch, re-read only when the tick or the slots change, so every filter in one
    // pass compares against the same instant.
    val nowSec = remember(tick, built) { System.currentTimeMillis() / 1000L }
    // Scoreboard events of the selected day.
    var games by remember { mutableStateOf<List<SportData.Game>>(emptyList()) }
    var gamesLoaded by remember { mutableStateOf(false) }  // first fetch done
    var gamesOk by remember { mutableStateOf(true) }       // last fetch succeeded?
    // Fetch the selected day only. Live games refresh every 45s, quiet games
    // every 3 min. With the global switch off, the games go.
    LaunchedEffect(General.sportLive, day, SportLeagues.off.size) {
        // Switching off clears the games and resets gamesLoaded, so the hints below depend on the
        // switch instead of a stale fetch.
        if (!General.sportLive) { games = emptyList(); gamesLoaded = false; return@LaunchedEffect }
        gamesLoaded = false
        while (true) {
            val dayKey = SportData.ymd(day, zone)
            // The date key is recomputed on each pass so every poll asks for the selected day as
            // of that moment; the per-source lists are flattened and sorted by start.
            games = coroutineScope { fetchGames3(dayKey) }.flatten()
                .sortedBy { it.start }
            // The error hint below uses this flag only when the list it would show is also empty.
            gamesOk = SportData.lastOk
            gamesLoaded = true
            val anyLive = games.any { it.state == 1 }
            // State 1 counts as live: one live game shortens the wait to 45 s, otherwise it is 180
            // s. Changing the day, the switch or the league count cancels this loop and starts a
            // new one.
            delay(if (anyLive) 45_000L else 180_000L)
        }
    }
    // Merk-Kalender (catSel == -3): derselbe Scoreboard-Abruf geht 7 Tage lang
    // durch und haelt nur die EIGENEN Spiele.
    var calendar by remember { mutableStateOf<List<SportData.Game>>(emptyList()) }
    var calLoaded by remember { mutableStateOf(false) }
    // Keyed on the boolean catSel == -3, so moving between other categories does not restart it,
    // while a change in the favourite or league count does.
    LaunchedEffect(catSel == -3, General.sportLive, SportLeagues.off.size, SportFavs.keys.size) {
        if (catSel != -3) return@LaunchedEffect
        if (!General.sportLive) { calendar = emptyList(); calLoaded = true; return@LaunchedEffect }
        // The loop variable day shadows the selected day and walks today plus the six following
        // days.
        calLoaded = false; val got = ArrayList<SportData.Game>()
        for (day in 0..6) {
            val dayKey = SportData.ymd(day, zone)
            got.addAll(coroutineScope { fetchGames3(dayKey) }.flatten()
                .filter { SportFavs.isFavGame(it) })
            // Published after every day, so the calendar fills in step by step; duplicates across
            // days are dropped by the id|league key, keeping the first one seen.
            calendar = got.distinctBy { "${it.id}|${it.league}" }
                .sortedBy { it.start }
        }
        calLoaded = true
    }
    // Negative indices can occur here and are skipped when counting.
    val gameCats = remember(games) { games.map { SportLogic.catIndex(it.catName) } }

    // Kategorie je Sender nur 1x berechnen (nicht pro Frame/Filter neu).
    val nowCats = remember(slotsNow) { slotsNow.map { SportLogic.categoryOf(it.prog.title, "${it.ch.title} ${it.ch.group}") } }
    val soonCats = remember(slotsSoon) { slotsSoon.map { SportLogic.categoryOf(it.prog.title, "${it.ch.title} ${it.ch.group}") } }
    // Nur Tag 0/1 haben kommende Slots.
    val soonDayStart = if (day == 0) 1 else 2
    val daySoonIdx = remember(day, slotsSoon, nowSec) {
        if (day in 0..1) slotsSoon.indices
            .filter { SportLogic.startsIn(soonDayStart, slotsSoon[it].prog.start, nowSec, zone) }
        else emptyList()
    }
    // The counts array gathers now-live slots (today only), the day's upcoming slots and games
    // that have a category. catOrder keeps each category with a count plus the selected one, even
    // at zero. Example: counts 0,3,1 with catSel 0 gives the order 1,2,0.
    val today = day == 0
    // Zaehlungen in einem Durchlauf statt eines eigenen Durchlaufs je Kategorie.
    val counts = IntArray(SportLogic.CATS.size + 1)
    // Jetzt live zaehlt nur heute.
    if (today) for (cat in nowCats) counts[cat]++
    for (i in daySoonIdx) counts[soonCats[i]]++
    for (cat in gameCats) if (cat >= 0) counts[cat]++
    val catOrder = counts.indices.filter { counts[it] > 0 || it == catSel }
        .sortedByDescending { counts[it] }

    // Jetzt live: nur heute, optional nach der gewaehlten Event-Sportart gefiltert.
    val nowSlots = if (!today) emptyList() else
        slotsNow.filterIndexed { i, _ ->
            catSel == -1 || nowCats[i] == catSel
        }
    // Upcoming slots go through daySoonIdx so they share its index into soonCats.
    val soonSlots = daySoonIdx.filter { catSel == -1 || soonCats[it] == catSel }
        .map { slotsSoon[it] }
    // -2 keeps favourite games of any sport; other values filter by category index, and -1 lets
    // all through.
    val gamesShown = if (catSel == -2) games.filter { SportFavs.isFavGame(it) }
        else games.filterIndexed { i, _ -> catSel == -1 || gameCats[i] == catSel }
    // Sportsender nach der gewaehlten Kategorie.
    val sportCats = remember(sportAll) { sportAll.map { SportLogic.categoryOf("", "${it.title} ${it.group}") } }
    // Only -1 shows every sport channel; any other value, negative ones included, keeps the
    // channels whose category equals it.
    val channelsShown = if (catSel == -1) sportAll
        else sportAll.filterIndexed { i, _ -> sportCats[i] == catSel }

    SportFix.init(context)

    val gameDlgState = remember { mutableStateOf<SportData.Game?>(null) }
    val gameDlg by gameDlgState
    val tableLeagueState = remember { mutableStateOf<SportData.League?>(null) }
    var tableLeague by tableLeagueState
    // The table dialog stays open while tableLeague is set; dismissing it clears the state.
    tableLeague?.let { SportTableDialog(it) { tableLeague = null } }

    // Spiel -> Senderliste. Der Snapshot der Fix-Map dient als Key.
    val fixSnap = SportFix.map.toMap()
    // The whole map is recomputed when games, slots, channels or the fix snapshot change.
    val byGame = remember(games, slotsNow, slotsSoon, sportAll, live, fixSnap) {
        // Now and soon slots are searched together, so a game can pick up channels from either
        // list.
        val slots = slotsNow + slotsSoon
        // Example of the 3 h window: a game at 20:00 matches a slot starting at 18:30 (5400 s
        // apart) but not one at 16:30 (12600 s), unless that slot is live and the game has state
        // 1. The fix channel is looked up in live first, then in sportAll, and is removed from the
        // found list so it appears once, at the front.
        games.associate { g ->
            // Innerhalb von 3h um den Anstoss, oder ein Live-Slot zu einem laufenden Spiel.
            val found = slots.filter { sl ->
                (abs(sl.prog.start - g.start) <= 10800L ||
                    (sl.live && g.state == 1)) &&
                    SportData.matches(g, "${sl.prog.title} ${sl.prog.desc}")
            }
                .map { it.ch }.distinctBy { it.id }
            // Eigener Fix steht vor den Fernseh-Treffern.
            val fix = SportFix.map[SportFix.key(g)]?.let { id ->
                (live + sportAll).firstOrNull { it.id == id }
            }
            "${g.id}|${g.league}" to
                if (fix != null) listOf(fix) + found.filter { it.id != fix.id } else found
        }
    }
    gameDlg?.let { g ->
        Dialog(onDismissRequest = { gameDlgState.value = null }) {
            // The dialog gets this game's current channels and chooses among sport channels, or
            // the whole live list when none were detected.
            senderFixContent(g, byGame["${g.id}|${g.league}"].orEmpty(), sportAll.ifEmpty { live }, context, gameDlgState)
        }
    }

    // With catSel -3 the calendar takes the place of the day's games in this check.
    val nothingShown = nowSlots.isEmpty() && soonSlots.isEmpty() && channelsShown.isEmpty() && (if (catSel == -3) calendar else gamesShown).isEmpty()
    // True only when no channels, slots or games exist at all, whatever the category or day.
    val noneForUs = sportAll.isEmpty() && slotsNow.isEmpty() && slotsSoon.isEmpty() && games.isEmpty()
    // The full-screen empty state waits for the first slot build and for either the first game
    // fetch or live results being off, so it never covers the loading phase.
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        // Nothing found for us (after guide/matching resolved) → say so
        // instead of spinning forever.
        if (noneForUs && (built != null) && (gamesLoaded || !General.sportLive)) Column(
            Modifier.fillMaxSize(),
            Arrangement.Center, Alignment.CenterHorizontally
        ) {
            EmptyState(
                AIcon.Live,
                "Keine Sportsender gefunden",
                "Sportsender werden an Kategorie und Namen erkannt (z. B. \u201eSport\u201c, \u201eDAZN\u201c, \u201eEurosport\u201c). Sport-Sendungen erscheinen, sobald der TV-Guide geladen ist."
            )
            Spacer(Modifier.height(dpx(16)))
            // Gets the content focus requester so focus has a target in this state.
            FilterPill(
                if (General.sportLive) "Live-Ergebnisse: An" else "Live-Ergebnisse: Aus",
                false, Modifier.focusRequester(ContentFocus.req),
            ) { toggleSportLive(context) }
        }
        else Row(Modifier.fillMaxSize()) {
            // Left rail: categories by relevance.
            LazyColumn(
                Modifier.width(dpx(270)).fillMaxHeight(),
                contentPadding =
                    PaddingValues(dpx(30), dpx(30), dpx(10), dpx(40)),
                verticalArrangement = Arrangement.spacedBy(dpx(8))
            ) {
                // The rail reads catOrder and counts and writes the chosen index into catSelState,
                // which recomposes every filter above.
                sportListContent(catOrder, counts, catSelState)
            }
            // Right: games and sport channels.
            LazyColumn(
                Modifier.weight(1f).fillMaxHeight()
                    .padding(end = dpx(40)),
                contentPadding = PaddingValues(top = dpx(30), bottom = dpx(60)),
                verticalArrangement = Arrangement.spacedBy(dpx(24))
            ) {
                // State holders are passed where the list writes back: the day, the table league
                // and the game dialog.
                gameListItems(
                    gamesShown, nowSlots, soonSlots, channelsShown, nothingShown, context, dayState, sportAll,
                    gamesLoaded, gamesOk, catSel, calLoaded, calendar, byGame, onPlay, tableLeagueState, gameDlgState,
                )
            }
        }
    }
}

/** Rechte Seite: Tage, Spiele je Liga mit ihren Sendern, Sport-Sendungen und Sportsender. */
private fun LazyListScope.gameListItems(
    gamesShown: List<SportData.Game>, nowSlots: List<SportLogic.Slot>, soonSlots: List<SportLogic.Slot>,
    channelsShown: List<Item>, nothingShown: Boolean, context: Context, day: MutableIntState, sportAll: List<Item>,
    gamesLoaded: Boolean, gamesOk: Boolean, catSel: Int, calLoaded: Boolean, calendar: List<SportData.Game>,
    byGame: Map<String, List<Item>>, onPlay: (Item, List<Item>) -> Unit,
    tableLeague: MutableState<SportData.League?>, gameDlg: MutableState<SportData.Game?>,
) {
    // Seven day pills, the same span the calendar walks.
    item(key = "days") {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
            // Later days are labelled from now plus d × 86400 s; d = 3 labels the instant 259200 s
            // ahead.
            items(7) { d ->
                val label = when (d) { 0 -> "Heute"; 1 -> "Morgen"; else -> dayLabel(System.currentTimeMillis() / 1000 + d * 86400L) }
                // Writing the day restarts the polling effect for that day.
                FilterPill(label, day.intValue == d) { day.intValue = d }
            }
        }
    }
    if (nowSlots.isNotEmpty()) item(key = "now") {
        // Playback zaps through sportAll, or through the now slots' channels when no sport channel
        // was detected.
        SportRow("Jetzt live auf deinen Sendern", nowSlots, true) { s -> onPlay(s.ch, sportAll.ifEmpty { nowSlots.map { it.ch } }) }
    }
    val shown = if (catSel == -3) calendar else gamesShown
    when {
        // && binds tighter than ||. In calendar mode the loading row shows until calLoaded;
        // otherwise it shows only while live results are on and the day's first fetch is pending.
        catSel == -3 && !calLoaded || catSel != -3 && General.sportLive && !gamesLoaded -> item(key = "load") { HubLoading("Lade Spiele …") }
        // With live results off, this falls through to the else branch with an empty list.
        catSel != -3 && General.sportLive && !gamesOk && shown.isEmpty() -> item(key = "err") {
            HubEmpty(AIcon.Warning, "Daten konnten nicht geladen werden", "ESPN antwortet gerade nicht. Bitte versuche es erneut.")
        }
        else -> shown.groupBy { it.league }.forEach { (name, list) ->
            item(key = "l$name") {
                // groupBy keeps first-seen order, and the lists are sorted by start, so the league
                // with the earliest game comes first.
                Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
                    Row(horizontalArrangement = Arrangement.spacedBy(dpx(14)), verticalAlignment = Alignment.CenterVertically) {
                        Text(name, color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold, raw = true)
                        val lg = SportData.league(name)
                        // The table pill appears only for leagues that SportData.league resolves
                        // and SportStandings reports a table for.
                        if (lg != null && SportStandings.hasTable(lg)) FilterPill("Tabelle", false) { tableLeague.value = lg }
                    }
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(14))) {
                        items(list, key = { it.key }) { g ->
                            val chs = byGame["${g.id}|${g.league}"].orEmpty()
                            // A long press opens the channel dialog for this game; the click
                            // handler is remembered per channel list and game.
                            GameCard(g, chs, Modifier, onLong = { gameDlg.value = g },
                                onClick = remember(chs, g) { PlayChannelClick(chs, context, g, onPlay, sportAll, gameDlg) })
                        }
                    }
                }
            }
        }
    }
    if (soonSlots.isNotEmpty()) item(key = "soon") {
        // soonSlots can only be non-empty on day 0 or 1, so these two titles cover every case.
        SportRow(if (day.intValue == 0) "Heute" else "Morgen", soonSlots, false) { s -> onPlay(s.ch, sportAll.ifEmpty { soonSlots.map { it.ch } }) }
    }
    if (channelsShown.isNotEmpty()) item(key = "chs") {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(14))) {
            // The logo falls back to the first two characters of the title; playing zaps through
            // the channels shown.
            items(channelsShown, key = { it.id }) { ch -> LogoTile(ch.title, ch.logo, ch.title.take(2)) { onPlay(ch, channelsShown) } }
        }
    }
    // Shown only once loading is over or live results are off, so the hint does not flash during
    // the first fetch.
    if (nothingShown && (gamesLoaded || !General.sportLive)) item(key = "none") { EmptyHint("Keine Sendungen für diese Auswahl") }
    // Sender › Ligen: the live-results switch and the leagues that are loaded.
    item(key = "leagues") {
        Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
            Text("Ligen", color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold)
            Text("Abgewählte Ligen erscheinen nicht und werden nicht abgefragt.", color = Muted, fontSize = spx(15))
            FilterPill(if (General.sportLive) "Live-Ergebnisse: An" else "Live-Ergebnisse: Aus", General.sportLive) { toggleSportLive(context) }
            // Three leagues per row; when a toggle changes SportLeagues.off.size, both fetch
            // effects restart.
            SportData.LEAGUES.chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                    row.forEach { league ->
                        FilterPill((if (SportLeagues.on(league)) "✓ " else "") + league.name, SportLeagues.on(league), raw = true) { SportLeagues.toggle(context, league) }
                    }
                }
            }
        }
    }
}
