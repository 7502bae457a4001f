/*
 * Builds the search screen: the left column holds recent queries, word suggestions, filter chips
 * and either a system text field or an on-screen keyboard, and the right column holds an info
 * panel above the result rows. The query text and the filter live in SearchState, so every edit
 * recomposes and restarts the debounced search, which is keyed on the trimmed query and the index.
 * The search runs on Dispatchers.Default against a SearchIndex that starts from SearchCache and is
 * replaced once a fresh build finishes. The filter index then prunes and deduplicates the three
 * result lists before SearchPane shows them, and several shared FocusRequesters link the keyboard,
 * the rows and the sidebar.
 */
package com.gallera.stream

import android.content.Context
import androidx.activity.result.ActivityResult
import android.content.Intent
import android.provider.Settings
import android.speech.RecognizerIntent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal const val S_SORT_AZ = 6
internal const val S_SORT_PLAYLIST = 8

/**
 * The order here is relied on by index: 0 keeps every row, 1 keeps only topP, 2 keeps only topS, 3
 * keeps topSp unchanged, and 4 keeps topSp narrowed by SearchSport.isSport.
 */
val SEARCH_FILTERS = listOf("Alle", "Filme", "Serien", "Live TV", "Sport")

private val KB_DIGITS = "1234567890"
private val KB_LETTERS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
private val KB_SYMBOLS = listOf("-/:;()&@\"", ".,?!'+=_%", "#*<>[]{}~")
private val KB_SPECIAL = listOf("äöüßéèêàâç", "ñışğčćšžđå", "øæœíóúáãõ")

// Meldet das fokussierte Suchergebnis an die Info-Leiste oben rechts.
val LocalSearchFocus = compositionLocalOf<(Item) -> Unit> { {} }

/**
 * Suche mit immer sichtbarer Tastatur:
 *   linke Spur: Suchverlauf, Wortvorschläge, Filter-Chips, Tastatur
 *   rechte Spur: fokussiertes Suchergebnis oben, darunter die Ergebnis-Reihen
 *
 * Der Suchindex kommt zuerst aus [SearchCache] und wird im Hintergrund aufgebaut;
 * gesucht wird erst nach 250 ms Tipp-Pause, abseits des Main-Threads.
 */
@Composable
fun SearchScreen(tab: Int, state: LazyListState, onOpen: (Item) -> Unit, onBrowse: (BrowseReq) -> Unit, onTab: (Int) -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val all = PlaylistStore.channels
    // Index im Hintergrund (auch das WordSuggest-Trie); bis dahin der gecachte Stand.
    val index by produceState<SearchIndex?>(SearchCache.get(all), all) {
        value = withContext(Dispatchers.Default) { buildSearchIndex(all) }
    }
    // While index is null, this map is empty, so recent stays empty as well.
    val chById: Map<String, Item> = index?.byId ?: emptyMap()
    // There is no cached start for suggestions, so words stays empty until this build completes.
    val suggestIdx by produceState<WordSuggest?>(null, all) {
        value = withContext(Dispatchers.Default) { SearchCache.suggest(all) }
    }
    // History ids that the index does not know are dropped, and the rest keep History's order.
    val recent = History.ids.mapNotNull { chById[it] }
    // With cardW 200 this gives 160, but with cardW 120 the result of 96 is raised to 110.
    val recentW = (AppSettings.cardW * 0.8f).toInt().coerceAtLeast(110)
    val kbFocus = remember { FocusRequester() }
    val fieldFocus = remember { FocusRequester() }
    val chipFocus = remember { FocusRequester() }
    val sidebarFocused = AppNav.sidebarFocused

    // SideEffect runs after every successful composition, so AppNav is told the tab again on each
    // recomposition.
    SideEffect { selectTab(tab) }

    // Sprachsuche
    var voiceAvailable by remember { mutableStateOf(VoiceSearch.available(ctx)) }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { r -> onVoiceResult(ctx, r) }
    var fieldFocused by remember { mutableStateOf(false) }
    // Holds the item last reported through LocalSearchFocus, and it takes precedence over the
    // first result in the info panel.
    var pending by remember { mutableStateOf<Item?>(null) }

    // Beim Öffnen das Suchfeld fokussieren, solange kein gespeicherter Fokus
    // wiederhergestellt wird. Begrenzte Wiederholung, bis das Feld den Fokus hat.
    LaunchedEffect(Unit) {
        if (LastFocus.pending != null) return@LaunchedEffect
        AppNav.focusTab = -1   // kein aktives Sidebar-Element beim Öffnen der Suche fokussieren
        // Makes up to 20 attempts 100 ms apart, about two seconds in all, and stops as soon as
        // fieldFocused turns true; exceptions from requestFocus are swallowed.
        repeat(20) {
            delay(100)
            if (fieldFocused) return@LaunchedEffect
            runCatching { ContentFocus.req.requestFocus() }
        }
    }

    // If the sidebar is focused on tab 0, neither back handler in this screen is enabled, so back
    // passes on to outer handlers.
    BackHandler(sidebarFocused && tab != 0) { onTab(0) }

    // Gesucht wird nach kurzer Tipp-Pause über den Index, abseits des Main-Threads.
    val q = SearchState.query.trim()
    val none = Triple(emptyList<Item>(), emptyList<Item>(), emptyList<Item>())
    // A change to q or index cancels the running producer mid-delay, which is what makes the
    // debounce work. A null index leaves the old value in place, and queries shorter than two
    // characters return empty lists at once. The query is paired with its results so that stale
    // results can be detected.
    val found by produceState("" to none, q, index) {
        val ix = index ?: return@produceState
        if (q.length < 2) { value = q to none; return@produceState }
        delay(250)  // Tipp-Debounce
        value = q to withContext(Dispatchers.Default) { ix.find(q) }
    }
    // Ergebnis gehört noch zu einer älteren Eingabe: bis dahin leere Auswahl.
    val searching = q.length >= 2 && found.first != q
    // Declared with var because the filter steps below reassign all three lists.
    var (topP, topS, topSp) = if (q.length >= 2 && !searching) found.second else none

    val filterI = SearchState.filter
    val qR = SearchState.query
    // Keyed on the untrimmed query, so a trailing space also recomputes the suggestions for the
    // last word.
    val words: List<String> = remember(qR, suggestIdx) {
        suggestIdx?.suggest(WordSuggest.lastWord(SearchState.query)) ?: emptyList()
    }
    // Filters 1 and 2 clear the live list, and filter 4 keeps only the sport items.
    if (filterI != 0 && filterI != 3) topSp = if (filterI == 4) topSp.filter { SportLogic.isSportChannel(it) } else emptyList()
    // Series survive only under filter 0 or 2.
    if (filterI != 0 && filterI != 2) topS = emptyList()
    // Deduplication runs on the unfiltered movie list and keeps the first item per key built from
    // normalized name, year and idxOf(id). The year comes from the item, or is parsed from its
    // name when missing.
    val dedupedP = remember(topP) {
        PlaylistLogic.firstPerKey(topP) {
            PlaylistLogic.dedup(
                PlaylistLogic.normName(it.title),
                it.year ?: PlaylistLogic.yearOf(it.title),
                PlaylistLogic.idxOf(it.id)
            )
        }
    }
    topP = if (filterI == 0 || filterI == 1) dedupedP else emptyList()

    // Schlüssel der ersten nicht leeren Ergebnis-Reihe.
    val lastRow = when {
        topP.isNotEmpty() -> "rm"
        topS.isNotEmpty() -> "rs"
        topSp.isNotEmpty() -> "rl"
        else -> ""
    }
    // When the sidebar is not focused, back moves from the keyboard to the result rows if any
    // exist. Otherwise, or when the field already has focus, it moves to the selected filter chip.
    BackHandler(!sidebarFocused) {
        if (!fieldFocused && lastRow != "") runCatching { kbFocus.requestFocus() }
        else runCatching { chipFocus.requestFocus() }
    }

    Box(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize()) {
                // LINKS: unten ausgerichtet – Verlauf, Wortvorschläge, Filter, Tastatur.
                Column(Modifier.width(430.dp).fillMaxHeight()
                    .padding(start = DS.pageX, top = 16.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Spacer(Modifier.weight(1f))
                    // Shows at most six entries, taken in the iteration order of searchHistory.
                    val recentChips = AppSettings.searchHistory.toList().take(6)
                    if (recentChips.isNotEmpty()) FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        for (h in recentChips) {
                            MiniChip(h, false, if (h == recentChips.last()) Modifier.focusRequester(fieldFocus) else Modifier, raw = true,
                                onClick = { SearchState.query = h })
                        }
                    }
                    if (words.isNotEmpty()) FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        for (w in words) {
                            MiniChip(w, false, raw = true,
                                onClick = { SearchState.query = WordSuggest.apply(SearchState.query, w); runCatching { ContentFocus.req.requestFocus() } })
                        }
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        SEARCH_FILTERS.forEachIndexed { i, f ->
                            MiniChip(f, i == SearchState.filter, if (i == SearchState.filter) Modifier.focusRequester(chipFocus) else Modifier,
                                onClick = { SearchState.filter = i })
                        }
                    }
                    // Systemtastatur: normales Textfeld; sonst eigenes Suchfeld + Tasten-Grids.
                    if (AppSettings.systemKeyboard) {
                        // The field gets ContentFocus.req, so the focus loop run on opening lands
                        // here, and a long click opens the system input method settings.
                        Field(
                            SearchState.query,
                            { SearchState.query = it },
                            "Filme, Serien oder Sender suchen…",
                            Modifier.fillMaxWidth(),
                            Modifier.focusRequester(ContentFocus.req).onFocusChanged { fieldFocused = it.isFocused },
                            onLongClick = { ctx.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)) }
                        )
                    } else {
                        QueryBox(SearchState.query, Modifier.fillMaxWidth())
                        // Every key mutates SearchState.query and so restarts the debounced
                        // search. Deleting from an empty query leaves it empty.
                        fun typeKey(c: String) { SearchState.query = SearchState.query + c }
                        fun onSpaceKey() { SearchState.query = SearchState.query + " " }
                        fun onDelKey() { SearchState.query = SearchState.query.dropLast(1) }
                        fun onClrKey() { SearchState.query = "" }
                        // "foo bar " trims to "foo bar" and becomes "foo", while "foo" has no
                        // space and becomes "".
                        fun onWordDelKey() { SearchState.query = SearchState.query.trimEnd().substringBeforeLast(' ', "") }
                        // A null value means no voice action is offered. If no activity can handle
                        // the intent, launch throws, and voice is switched off.
                        val onVoice: (() -> Unit)? = if (voiceAvailable) {
                            {
                                runCatching {
                                    launcher.launch(
                                        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                                    )
                                }.onFailure { voiceAvailable = false }
                            }
                        } else null
                        // The focus callback updates fieldFocused, which also ends the opening
                        // focus loop. The last lambda reports whether focus moved into the
                        // results, and it returns false when lastRow is empty.
                        SearchKeyboard(Modifier.fillMaxWidth(), ::typeKey, ::onSpaceKey, ::onDelKey, ::onClrKey, ::onWordDelKey, onVoice, ContentFocus.req,
                            { fieldFocused = it },
                            {
                                if (lastRow == "") false
                                else { runCatching { kbFocus.requestFocus() }; true }
                            })
                    }
                }

                // RECHTS: oben Details zum fokussierten Ergebnis, darunter die Ergebnis-Reihen.
                Column(Modifier.weight(1f).fillMaxHeight(), Arrangement.Top, Alignment.Start) {
                    // Falls back from the reported focus to the first movie, series or live
                    // result, and then to the most recent history item.
                    SearchInfoPanel(pending ?: topP.firstOrNull() ?: topS.firstOrNull() ?: topSp.firstOrNull() ?: recent.firstOrNull(),
                        Modifier.fillMaxWidth().height(190.dp).padding(start = 24.dp, top = 16.dp, end = DS.pageX))
                    // Result cards report their focused item here, and that item is stored in
                    // pending for the info panel.
                    CompositionLocalProvider(LocalSearchFocus provides { pending = it }) {
                        SearchPane(state, filterI, onTab, q, recent, recentW, onOpen, onBrowse, ctx, searching, topP, topS, topSp, lastRow, kbFocus)
                    }
                }
            }
    }
}

/**
 * NavState and ContentFocus both receive the same tab value, so they always change together.
 */
internal fun selectTab(tab: Int) {
    NavState.tab = tab.toString()
    ContentFocus.tab = tab
}

/**
 * Only the first recognized phrase is used, and only if it is not blank. No 60-character cap is
 * applied on this path, and the phrase is added to history at once.
 */
internal fun onVoiceResult(context: Context, res: ActivityResult) {
    // Die Spracherkennung liefert die erkannten Begriffe in EXTRA_RESULTS.
    val spokenText = res.data
        ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
        ?.firstOrNull()
        ?.takeIf { it.isNotBlank() }
    if (spokenText != null) {
        SearchState.query = spokenText
        AppSettings.addSearch(context, spokenText)
    }
    // Abgebrochen oder Leerergebnis: bestehenden Suchtext NIEMALS überschreiben.
}
