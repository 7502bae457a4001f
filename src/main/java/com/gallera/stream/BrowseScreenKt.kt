/*
 * Shows one request's items as a filterable screen, either as a single-column cinema list or as a
 * fixed-column grid. Facets and the filtered, sorted list are computed on Dispatchers.Default
 * through produceState. Each result is cached in BrowseState, the facets under the version and the
 * list under a BrowseKey, so that re-entering starts from the earlier result. Focus moves between
 * the sidebar, the filter row and the tiles: Back and the Menu key send it to the filter row, and
 * two LaunchedEffects put it back on a tile once the list is ready. The focused index is written
 * into BrowseState on every focus change.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Decade labels placed between "Alle" and the concrete years in the year dropdown; state.year
 * stores the chosen label string itself.
 */
private val DECADES = listOf("2020er", "2010er", "2000er", "1990er", "vor 1990")

/**
 * Renders the browse screen for state.req; gridState is owned by the caller, so the grid's scroll
 * position outlives this composable, and all, onPlay and onPerson are only passed through to each
 * BrowsePlate.
 */
@Composable
fun BrowseScreen(state: BrowseState, gridState: LazyGridState, tab: Int,
                 onOpen: (Item) -> Unit, onBack: () -> Unit, onGoTab: (Int) -> Unit,
                 all: List<Item> = emptyList(), onPlay: (Item, String?, String?, Long) -> Unit = { _, _, _, _ -> }, onPerson: (PersonRef) -> Unit = {}) {
    val ctx = LocalContext.current
    // Runs on every recomposition, before BrowsePrefs.cinema is read below.
    BrowsePrefs.init(ctx)
    val req = state.req
    val ver = state.ver
    // True when the classifier's version differs from the one this state was built with; it
    // enables the refresh pill once the list is ready.
    val verChanged = Classifier.version != ver
    val cols = AppSettings.gridCols
    val mRows = AppSettings.gridRows
    val railFocus = remember { FocusRequester() }
    val filterFocus = remember { FocusRequester() }
    val gridFocus = remember { FocusRequester() }
    // Fokus-Index soll Verlassen + Rückkehr überleben → liegt im BrowseState.
    val restoreIdx = remember { mutableIntStateOf(state.focused) }
    val jumpFirst = remember { mutableStateOf(false) }
    val pendingRestore = remember { mutableIntStateOf(0) }
    val listState = rememberLazyListState()
    // Ob die Sidebar den Fokus hat — meldet der Sidebar-Composable.
    val sidebarActive = AppNav.sidebarFocused
    // Ob die Filterleiste den Fokus hat.
    val chipsFocused = remember { mutableStateOf(false) }
    // The two Back handlers have exactly complementary conditions, so Back always has one target:
    // onBack while the sidebar or the filter row holds focus, the filter row otherwise.
    val sidebarBackEnabled = sidebarActive || chipsFocused.value
    BackHandler(enabled = sidebarBackEnabled) { onBack() }
    // BACK vom Grid springt auf die Filterleiste statt die App zu verlassen.
    BackHandler(enabled = !chipsFocused.value && !sidebarActive) {
        // requestFocus throws when the requester is not attached to a node, so the call is
        // wrapped.
        runCatching { filterFocus.requestFocus() }
    }

    // Gecachte Facetten nur übernehmen, wenn sie zur aktuellen Version gehören.
    val cachedFacets = state.lastFacets?.takeIf { it.first == ver }?.second
    // Starts from the cached facets only if they were stored for the current ver, else from null.
    // While null, the genre and country lists are empty and the year options are just "Alle" plus
    // the five decades.
    val facetsState = produceState<Facets?>(cachedFacets, req, ver) {
        value = withContext(Dispatchers.Default) { facetsOf(req.items) }.also { state.lastFacets = ver to it }
    }
    val facets = facetsState.value
    val genresList = facets?.genres ?: emptyList()
    val countriesList = facets?.countries ?: emptyList()
    // Index 0 is always "Alle" and indices 1 to 5 the decades; concrete years follow.
    val yearOptions = listOf("Alle") + DECADES + (facets?.years ?: emptyList())

    // The first item's kind stands for the whole request and is null for an empty list; it keys
    // the saved language.
    val kindForLang = remember(req) { req.items.firstOrNull()?.kind }
    // Gespeicherte Sprache einmal pro BrowseState laden.
    remember(state) {
        // remember(state) runs again when the screen re-enters composition with the same state;
        // langInit stops the saved language from overwriting a choice made since.
        if (!state.langInit) {
            state.langInit = true
            state.lang = BrowseLangPrefs.get(ctx, kindForLang)
        }
        0
    }
    val langCodes = remember(req) { BrowseLangPrefs.available(req.items) }

    // Gefiltert und sortiert wird außerhalb des UI-Threads; das letzte
    // Ergebnis liegt im BrowseState und dient beim gleichen Schlüssel als Startwert.
    val currentKey = BrowseKey(state.sort, state.minRi, state.year, state.genre,
        state.country, ver, state.source, state.lang)
    // The initial value is the cached list only when state.lastKey equals currentKey; otherwise it
    // is null, the header shows "Lade …", and ready stays false until filterAndSort finishes.
    val listOrNull = produceState<List<Item>?>(
        state.lastList.takeIf { state.lastKey == currentKey },
        req, currentKey,
    ) {
        // lastKey is written only after the list is computed; the jumpFirst effect polls it to
        // know the list for the current filter exists.
        value = withContext(Dispatchers.Default) { filterAndSort(req.items, currentKey) }.also {
            state.lastKey = currentKey; state.lastList = it
        }
    }
    val items = listOrNull.value ?: emptyList()
    // Separates "still computing" from an empty result, which shows "0 Titel".
    val ready = listOrNull.value != null

    // Sobald die Liste da ist, den Fokus auf den gemerkten Titel zurücksetzen.
    LaunchedEffect(ready) {
        if (!ready) return@LaunchedEffect
        // Cleared here; the tile focus callback sets it again.
        LastFocus.pending = null
        if (BrowsePrefs.cinema) {
            listState.scrollToItem(restoreIdx.intValue)
            withFrameNanos { }
            withFrameNanos { }
        } else {
            delay(200)
        }
        runCatching { gridFocus.requestFocus() }
    }

    LaunchedEffect(jumpFirst.value) {
        // Setting jumpFirst back to false at the end restarts this effect, which then returns
        // here, so the pill can trigger it again.
        if (!jumpFirst.value) return@LaunchedEffect
        var w = 0
        // Warten, bis die Liste zum aktuellen Filter geladen ist (höchstens 5 s).
        while (state.lastKey != currentKey && w < 5000) { delay(50); w += 50 }
        if (BrowsePrefs.cinema) listState.scrollToItem(0)
        else runCatching { gridState.scrollToItem(0) }
        withFrameNanos { }
        withFrameNanos { }
        delay(150)
        runCatching { gridFocus.requestFocus() }
        jumpFirst.value = false
    }

    // Menü-Taste der Fernbedienung springt von überall auf die Filterleiste.
    Box(Modifier.fillMaxSize().background(Bg).onPreviewKeyEvent {
        // Only KeyDown is consumed (true), so children never see the Menu press; KeyUp and other
        // keys pass on.
        if (it.type == KeyEventType.KeyDown && it.key == Key.Menu) {
            runCatching { filterFocus.requestFocus() }; true
        } else false
    }) {
        Column(Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = DS.pageY), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(req.title, color = Color.White, fontSize = spx(34), fontWeight = FontWeight.ExtraBold, maxLines = 1)
                Text(if (ready) "${items.size} Titel" else "Lade …", color = Muted, fontSize = 16.sp)
                // Resets the focus index in the state, in restoreIdx and in pendingRestore, then
                // starts the jump-to-first effect.
                if (verChanged && ready) SmallPill("Neue Infos · aktualisieren") { state.focused = 0; restoreIdx.intValue = 0; pendingRestore.intValue = 0; jumpFirst.value = true }
                Spacer(Modifier.weight(1f))
                if (items.isNotEmpty()) {
                    Text("Zurück = Filter", color = Muted, fontSize = 13.sp)
                    // minOf clamps a stale index from a longer list, e.g. focused 40 with 12 items
                    // shows "12 / 12".
                    Text("${minOf(state.focused + 1, items.size)} / ${items.size}",
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(Surf2).padding(horizontal = 14.dp, vertical = 5.dp),
                        color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
                if (Classifier.running) Spacer(Modifier.width(MetaBadgeWidth - 10.dp))
            }
            Spacer(Modifier.height(10.dp))
            // hasFocus is true while any chip inside has focus; this drives both Back handlers.
            Box(Modifier.onFocusChanged { chipsFocused.value = it.hasFocus }) {
                // The negative offset cancels the 14 dp start padding, so the first chip lines up
                // with the title.
                LazyRow(modifier = Modifier.offset(x = (-14).dp), contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Nach jeder Filteränderung beginnt die Liste wieder beim ersten Titel.
                    fun refocusTop() {
                        state.focused = 0
                    }
                    // filterFocus sits on the sort pill, making it the target of Back and Menu.
                    item { DropdownPill("Sortierung", SORTS[state.sort], SORTS, state.sort, modifier = Modifier.focusRequester(filterFocus), icon = FIcon.Sort) { state.sort = it; refocusTop() } }
                    item { DropdownPill("Bewertung", RATING_LABELS[state.minRi], RATING_LABELS, state.minRi, state.minRi > 0, icon = FIcon.Rating) { state.minRi = it; refocusTop() } }
                    // indexOf(null) or an unknown genre gives -1, which is coerced to 0 so "Alle"
                    // is shown as selected.
                    item { val gl = listOf("Alle") + genresList; DropdownPill("Genre", state.genre ?: "Alle", gl, gl.indexOf(state.genre).coerceAtLeast(0), state.genre != null, icon = FIcon.Genre) { onGenreSelected(state, gl, it); refocusTop() } }
                    item { countryDropdownItem(countriesList, state) }
                    // Same fallback to index 0 ("Alle") when state.year is not among the current
                    // options.
                    item { DropdownPill("Jahr", state.year, yearOptions, yearOptions.indexOf(state.year).coerceAtLeast(0), state.year != "Alle", icon = FIcon.Year) { state.year = yearOptions[it]; refocusTop() } }
                    // The choice is persisted per kind; the pill is hidden when no item has a language.
                    if (langCodes.isNotEmpty()) item { languageDropdownItem(langCodes, state, ctx, kindForLang) }
                    // The source pill appears only when there is more than one source to choose
                    // from.
                    if (PlaylistStore.sourceNames.size > 1) item { sourceDropdownItem(PlaylistStore.sourceNames, state) }
                    item { viewDropdownItem(ctx) }
                    item { resetFilterItem(state, ctx, kindForLang, req) }
                    // Die Kategorien von Filme und Serien (VodTab öffnet sie über AppNav.openCatsSignal).
                    if (tab == 1 || tab == 2) item { SmallPill("Kategorien") { AppNav.openCatsSignal++ } }
                }
            }
            Spacer(Modifier.height(2.dp))
            // Row height is maxHeight split evenly, e.g. 600 dp with 3 rows gives 200 dp tiles; it
            // is applied only in grid mode.
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // mRows Reihen teilen sich die verfügbare Höhe.
                val cellH = maxHeight / mRows
                // Fokussierter Titel wird im BrowseState gemerkt und beim Zurückkehren wieder angesteuert.
                fun focusMod(idx: Int, item: Item): Modifier =
                    (if (idx == restoreIdx.intValue) Modifier.focusRequester(gridFocus) else Modifier)
                        .onFocusChanged { if (it.isFocused) { state.focused = idx; restoreIdx.intValue = idx; LastFocus.pending = item.id } }
                // Only the tile at restoreIdx carries gridFocus. If that index lies beyond the
                // current list, no tile has it, and the wrapped requestFocus calls above do
                // nothing.
                if (BrowsePrefs.cinema) {
                    LazyColumn(Modifier.fillMaxSize(), state = listState) {
                        itemsIndexed(items) { idx, item ->
                            BrowsePlate(item, all = all, kind = kindForLang, modifier = focusMod(idx, item), onOpen = { onOpen(item) }, onPlay = onPlay, onPerson = onPerson)
                        }
                    }
                } else {
                    // GridCells.Fixed needs a positive count, so a column setting of 0 or less
                    // becomes one column.
                    LazyVerticalGrid(GridCells.Fixed(cols.coerceAtLeast(1)), Modifier.fillMaxSize(), state = gridState) {
                        itemsIndexed(items) { idx, item ->
                            BrowsePlate(item, all = all, kind = kindForLang, modifier = focusMod(idx, item).height(cellH), onOpen = { onOpen(item) }, onPlay = onPlay, onPerson = onPerson)
                        }
                    }
                }
            }
        }
    }
}
