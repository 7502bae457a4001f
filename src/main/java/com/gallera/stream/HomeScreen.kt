/*
 * Renders the home list and the pages that share it, building one LazyColumn per tab from an
 * ordered list of (key, content) pairs, and a separate simplified home for the boomer mode.
 * HomeScreen first takes HomeData from HomeCache or, on a miss, builds it on Dispatchers.Default
 * with buildHomeData and stores it back; nothing is drawn until that data exists. Focus, scrolling
 * and the billboard are coordinated through shared objects such as AppNav, Billboard, RowStates
 * and ContentFocus, whose signals the effects compare against locally remembered values. Helper
 * composables draw the hero, the resume row, the similar-titles row, wide cards and boomer tiles.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Startseite (Reiter 0) und die Seiten, die ihre Liste teilen: Filme (1) und Serien (2) als
 * Reihen, Favoriten (7), Meine Liste (8) und Verlauf (9) als Raster. Reiter 0 zeigt die Blöcke
 * in der Reihenfolge von [HomeLayout], im Boomer-Modus die vereinfachte Startseite.
 * [onOpen] öffnet die Detailseite eines Films oder einer Serie, [onPlay] spielt einen Sender,
 * [onResume] setzt bei (url, title, pos) fort, [onCategories] öffnet die Kategorien,
 * [onTab] wechselt den Reiter; [sideFocus] bekommt den Fokus, wenn der Inhalt keinen nimmt.
 */
@Composable
fun HomeScreen(
    tab: Int,
    onOpen: (Item) -> Unit,
    onPlay: (Item) -> Unit,
    onResume: (String, String, Long) -> Unit,
    onCategories: (CatReq) -> Unit,
    onTab: (Int) -> Unit,
    sideFocus: FocusRequester,
) {
    val ctx = LocalContext.current
    // Keyed on onResume so the lambda stays stable across recompositions; it resolves the entry
    // through WatchStore.target and passes the pair's second element, then its first, then the
    // entry's saved position, in that order.
    val resume = remember(onResume) {
        { e: Entry, it: Item -> WatchStore.target(ctx, it, e).let { t -> onResume(t.second, t.first, e.pos) } }
    }
    // The boomer home replaces the whole screen for tab 0 only and returns before any of the state
    // below is remembered, so toggling Boomer.enabled swaps which state exists.
    if (tab == 0 && Boomer.enabled) { BoomerHome(onOpen, onPlay, resume); return }
    val all = PlaylistStore.channels
    // One vertical list per menu tab, kept across navigation like the card rows.
    val states = remember { List(11) { RowStates.get("home|$it") } }
    // coerceIn keeps an out-of-range tab from indexing past the list, e.g. tab 12 uses state 10.
    val list = states[tab.coerceIn(0, 10)]
    // Live channels start playback directly; every other kind goes to the detail page.
    val open = remember(onOpen, onPlay) { { i: Item -> if (i.kind == Kind.LIVE) onPlay(i) else onOpen(i) } }

    // ── data ──
    // HomeCache compares its keys by identity, so one order map per layout order.
    val order = HomeLayout.order
    // Maps each block id to its position, e.g. [hero, tiles, resume] gives hero=0, tiles=1,
    // resume=2; it is rebuilt only when the order changes and serves as a cache key.
    val orderMap = remember(order) { order.withIndex().associate { it.value to it.index } }
    // Both the cache lookup and buildHomeData receive this flag, so turning either genre block on
    // or off, or entering tab 1 or 2, rebuilds the data.
    val want = tab in 1..2 || HomeLayout.shown("mg") || HomeLayout.shown("sg")
    // Starts from the last trending list kept in HomeVer so the first frame does not wait for the
    // network.
    val trend = remember { mutableStateOf(HomeVer.trend) }
    LaunchedEffect(Unit) {
        val t = Trending.titles()
        // An empty fetch keeps the previous list, and the identity check skips the write when the
        // same list instance comes back, which avoids restarting the producer below.
        if (t.isNotEmpty() && t !== trend.value) { HomeVer.trend = t; trend.value = t }
    }
    // Hidden categories' channels stay off home; hiding or showing one bumps HomeVer.
    remember { HiddenCats.init(ctx) }
    // Copied into a plain list so the snapshot can serve as a produceState key; hiding or showing
    // a category then restarts the producer.
    val hidden = HiddenCats.list.toList()
    // The initial value is a cache hit or, failing that, the last cached data, so a rebuild shows
    // old content instead of nothing.
    val data by produceState(
        HomeCache.get(all, orderMap, want, HomeVer.value, trend.value) ?: HomeCache.last(),
        all, orderMap, want, trend.value, hidden
    ) {
        // The trend is read once so the cache entry is stored under the same trend value the
        // lookup used.
        val t = trend.value
        value = HomeCache.get(all, orderMap, want, HomeVer.value, t)
            ?: withContext(Dispatchers.Default) { buildHomeData(all, want, trend, hidden) }
                .also { HomeCache.put(all, orderMap, want, HomeVer.value, t, it) }
    }
    // Until the first data arrives the screen draws nothing.
    val d = data ?: return

    // ── billboard: the focused card's art, else the slideshow's ──
    val heroItems = remember(d) {
        // Falls back to the last five movies and last five series when there is no trending list,
        // e.g. 3 movies and 8 series give 8 hero titles.
        d.trendItems.ifEmpty { (d.movies.asReversed().take(5) + d.series.asReversed().take(5)) }
    }
    // Restarts at the first title whenever the hero list changes.
    var heroIdx by remember(heroItems) { mutableIntStateOf(0) }
    // Rerunning on General.heroSec lets a changed interval take effect immediately.
    LaunchedEffect(heroItems, General.heroSec) {
        // 0 seconds keeps the first title.
        if (General.heroSec <= 0 || heroItems.size < 2) return@LaunchedEffect
        // Advances every heroSec seconds and wraps, e.g. with 4 titles index 3 goes back to 0.
        while (true) { delay(General.heroSec * 1000L); heroIdx = (heroIdx + 1) % heroItems.size }
    }
    val hero = heroItems.getOrNull(heroIdx)
    // A focused card overrides the slideshow only while Billboard.cardFocus is set.
    val bbTarget = (if (Billboard.cardFocus) Billboard.focused else null) ?: hero
    val bbItem = remember { mutableStateOf<Item?>(null) }
    // A null target leaves the previous backdrop item in place.
    LaunchedEffect(bbTarget) { bbTarget?.let { homeScreenBillboardItemEffect(bbItem, it) } }
    val bbAnim = remember { Animatable(0f) }
    LaunchedEffect(list) {
        // The billboard stays active while a card has focus or the list is scrolled to its first
        // item; the collection restarts when the tab's list state changes.
        snapshotFlow { Billboard.cardFocus || list.firstVisibleItemIndex == 0 }
            .collect(HomeScreenBillboardActiveCollector)
    }
    // Reruns on every change of Billboard.active to animate the backdrop alpha.
    LaunchedEffect(Billboard.active) { homeScreenBillboardAnimEffect(bbAnim, Billboard.active) }

    // ── row focus: Back from a row returns to the top ──
    val inBlock = remember { mutableStateOf(false) }
    // Set before the categories open on tabs 1 and 2.
    val inCats = remember { mutableStateOf(false) }
    val rowReq = remember { mutableStateOf<FocusRequester?>(null) }
    // Shared by every card row: it receives focus reports from the rows and holds the row flags
    // and requester.
    val rowFocus = remember { RowFocusHandler(inBlock, inCats, rowReq) }
    val scope = rememberCoroutineScope()
    // Back is intercepted only while a row holds focus; it clears the flag first so a second Back
    // reaches other handlers, then moves focus back to the content.
    BackHandler(enabled = inBlock.value) {
        inBlock.value = false
        scope.launch { homeScreenContentFocusEffect(listOf(list), sideFocus) }
    }

    // ── signals ──
    val seen = remember { intArrayOf(AppNav.homeSignal, AppNav.openCatsSignal) }
    LaunchedEffect(AppNav.homeSignal) {
        if (AppNav.homeSignal == seen[0]) return@LaunchedEffect
        seen[0] = AppNav.homeSignal
        // Only tab 0 scrolls in response to the home signal; the counter is still marked as seen
        // on other tabs.
        if (tab == 0) homeScreenFirstTabAnimatedScrollEffect(states)
    }
    LaunchedEffect(AppNav.openCatsSignal) {
        // Limited to the film and series pages; on other tabs the signal is left unmarked.
        if (AppNav.openCatsSignal == seen[1] || tab !in 1..2) return@LaunchedEffect
        seen[1] = AppNav.openCatsSignal
        inCats.value = true
        openCategories(d, ctx, tab, d.byId, d.movieP, d.seriesP, onCategories,
            if (tab == 1) "Filme" else "Serien", if (tab == 1) d.movies else d.series)
    }
    LaunchedEffect(tab) {
        // A menu pick (Sidebar sets focusTab) starts the tab at its top with focus in it.
        if (AppNav.focusTab != tab) return@LaunchedEffect
        // Cleared right away so the focus move happens once per menu pick and not on every later
        // visit.
        AppNav.focusTab = -1
        when (tab) {
            // Tab 0 focuses its content, the film and series pages their header, and every other
            // tab only scrolls.
            0 -> homeScreenContentFocusEffect(states, sideFocus)
            1, 2 -> homeScreenHeaderFocusEffect(states, tab, sideFocus)
            else -> homeScreenTabScrollEffect(states, tab)
        }
    }
    LaunchedEffect(HomeEdit.active) { if (HomeEdit.active) scrollListToIdIfPresent(states, 0) }

    // ── the list: (key, item) in order ──
    val firstReq = ContentFocus.req
    // Rebuilt on every composition; the order of entries is the order of items in the list, and
    // every key must be unique because it becomes the LazyColumn item key.
    val rows = ArrayList<Pair<String, @Composable LazyItemScope.() -> Unit>>()
    fun add(key: String, content: @Composable LazyItemScope.() -> Unit) { rows += key to content }
    fun row(key: String, title: String, items: List<Item>, style: Int = CARD_POSTER, raw: Boolean = false,
            onAll: (() -> Unit)? = null) {
        // Empty rows add nothing, so they also never take the first focus.
        if (items.isEmpty()) return
        // The first row of a page without hero takes the content focus.
        val first = rows.none { it.first == "hero" || it.first.startsWith("r|") }
        add("r|$key") {
            // Rows that are not first remember their own requester inside the item, so it survives
            // recomposition of that item.
            val fc = if (first) firstReq else remember { FocusRequester() }
            Box(Modifier.onFocusChanged { if (it.hasFocus) rowFocus(true, fc) }) {
                // The row's horizontal scroll is stored under "<tab>|<key>", so the same block
                // keeps separate positions per tab.
                CardRow(title, items, style, open, onAll, RowStates.get("$tab|$key"), firstCard = fc, raw = raw)
            }
        }
    }
    fun grid(key: String, title: @Composable LazyItemScope.() -> Unit, items: List<Item>) {
        // An empty list adds neither the heading nor the grid.
        if (items.isEmpty()) return
        // Only the first grid on a page gets the content focus requester; later grids get none.
        val first = rows.none { it.first.startsWith("g|") }
        // Each grid takes two list items: its heading under "t|key" and the cards under "g|key".
        rows += "t|$key" to title
        add("g|$key") { CardGridRows(items, CARD_POSTER, if (first) firstReq else null, open) }
    }
    val byId = d.byId
    // Resolves stored ids in their stored order, dropping ids missing from the playlist and items
    // of another kind.
    fun ids(l: List<String>, k: Kind) = l.mapNotNull { byId[it] }.filter { it.kind == k }
    when (tab) {
        0 -> {
            if (HomeEdit.active) rows += "edit" to homeEditBanner
            for (id in HomeLayout.order) {
                // The edit bar is added before the shown check, so hidden blocks still get a bar
                // in edit mode.
                if (HomeEdit.active) add("e|$id") { HomeEditBar(ctx, id) }
                if (!HomeLayout.shown(id)) continue
                // Blocks without a layout definition are skipped entirely.
                val title = HomeLayout.block(id)?.title ?: continue
                when (id) {
                    "hero" -> if (hero != null) add("hero") {
                        // Focus on the hero or the tiles clears the row flag, so Back is not
                        // intercepted there.
                        Box(Modifier.onFocusChanged { if (it.hasFocus) inBlock.value = false }) {
                            HomeHero(hero, firstReq, onOpen)
                        }
                    }
                    "tiles" -> add("tiles") {
                        Box(Modifier.onFocusChanged { if (it.hasFocus) inBlock.value = false }) {
                            QuickTiles(homeTiles(d, onTab))
                        }
                    }
                    "resume" -> {
                        // Pairs each watch entry with its playlist item; entries whose item is
                        // gone or is a live channel are dropped.
                        val items = WatchStore.entries.mapNotNull { e ->
                            byId[e.itemId]?.takeIf { it.kind != Kind.LIVE }?.let { e to it }
                        }
                        if (items.isNotEmpty()) add("r|resume") {
                            val fc = remember { FocusRequester() }
                            Box(Modifier.onFocusChanged { if (it.hasFocus) rowFocus(true, fc) }) {
                                ResumeRow(title, items, fc, resume)
                            }
                        }
                    }
                    "favch" -> row(id, title, ids(Library.favs, Kind.LIVE))
                    "chnow" -> {
                        // Favorite channels outside hidden groups; if none remain, the first 30
                        // live channels are shown.
                        val chans = ids(Library.favs, Kind.LIVE).filter { it.group !in hidden }.ifEmpty { d.live.take(30) }
                        if (chans.isNotEmpty()) add("r|chnow") { ChannelNowRow(title, chans, onPlay) { onTab(3) } }
                    }
                    "trend" -> row(id, title, d.trendItems, CARD_TOP10)
                    "because" -> History.ids.firstNotNullOfOrNull { h -> byId[h]?.takeIf { it.kind != Kind.LIVE } }
                        ?.let { seed -> add("r|because") { BecauseRow(all, seed, open) } }
                    "wl" -> row(id, title, Library.watch.mapNotNull { byId[it] }, onAll = { onTab(8) })
                    "hist" -> row(id, title, History.ids.mapNotNull { byId[it] }, onAll = { onTab(9) })
                    "newm" -> row(id, title, d.movies.asReversed(), onAll = { onTab(1) })
                    "topm" -> row(id, title, d.topM)
                    "news" -> row(id, title, d.series.asReversed(), onAll = { onTab(2) })
                    "tops" -> row(id, title, d.topS)
                    "sg" -> genreRows(d.seriesG, "Serien").forEach { (g, l) -> row("sg|$g", g, l) }
                    "mg" -> genreRows(d.movieG, "Filme").forEach { (g, l) -> row("mg|$g", g, l) }
                }
            }
            // Shown when there are no movies and no series, even if live channels exist.
            if (d.movies.isEmpty() && d.series.isEmpty()) rows += "empty" to emptyPlaylistHint
        }
        1, 2 -> {
            val movie = tab == 1
            val kind = if (movie) "Filme" else "Serien"
            // asReversed shows the last playlist entries first without copying the list.
            row("new", if (movie) "Neue Filme" else "Neue Serien", if (movie) d.movies.asReversed() else d.series.asReversed())
            row("top", if (movie) "Beste Filme" else "Beste Serien", if (movie) d.topM else d.topS)
            genreRows(if (movie) d.movieG else d.seriesG, kind).forEach { (g, l) -> row("g|$g", g, l) }
            // Provider groups in playlist order; the rest is under "Kategorien".
            val groups = (if (movie) d.movieP else d.seriesP).entries.filter { it.key.isNotBlank() }
            // For example 15 groups give 12 rows here and the "more" hint below.
            groups.take(CAT_ROWS).forEach { (g, l) -> row("p|$g", g, l, raw = true) }
            if (groups.size > CAT_ROWS) rows += "more" to moreCategoriesHint
        }
        7 -> {
            // Tabs 7 to 9 start with a page title and then one grid per kind; tabs not listed in
            // this when get an empty list.
            rows += "title" to favoritesTitle
            grid("favch", favoriteChannelsTitle, ids(Library.favs, Kind.LIVE))
            grid("favm", favoriteMoviesTitle, ids(Library.favs, Kind.MOVIE))
            grid("favs", favoriteSeriesTitle, ids(Library.favs, Kind.SERIES))
        }
        8 -> {
            rows += "title" to myListTitle
            grid("wlm", myListMoviesTitle, ids(Library.watch, Kind.MOVIE))
            grid("wls", myListSeriesTitle, ids(Library.watch, Kind.SERIES))
        }
        9 -> {
            rows += "title" to historyTitle
            grid("histm", historyMoviesTitle, ids(History.ids, Kind.MOVIE))
            grid("hists", historySeriesTitle, ids(History.ids, Kind.SERIES))
        }
    }
    // AppNav.homeScrollKey: "top", or block ids of which the first one shown is scrolled to.
    LaunchedEffect(AppNav.homeScrollKey) {
        // The key is consumed by resetting it to an empty string, so it scrolls once; other tabs
        // leave it pending.
        val k = AppNav.homeScrollKey
        if (k.isEmpty() || tab != 0) return@LaunchedEffect
        AppNav.homeScrollKey = ""
        if (k == "top") { scrollFirstListToTop(states); return@LaunchedEffect }
        // Tries each id in turn, e.g. "wl|hist" scrolls to the history row when the watch list row
        // is absent; only "r|" keys match, and the row index equals the item index because each
        // pair becomes one item.
        val i = k.split('|').firstNotNullOfOrNull { id -> rows.indexOfFirst { it.first == "r|$id" }.takeIf { it >= 0 } }
        if (i != null) list.animateScrollToItem(i)
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        BillboardBackdrop(bbItem.value, Modifier.fillMaxSize().graphicsLayer { alpha = bbAnim.value })
        // The grid is computed from the width left after the padding on both sides.
        val grid = cardGrid(maxWidth - rowPadX * 2, General.cardSize, General.perRow)
        // Descendants read this through LocalScrollTop to return the current tab's list to its
        // top.
        val scrollTop: suspend () -> Unit = remember(tab) { { scrollTabListToTop(states, tab) } }
        CompositionLocalProvider(LocalCardGrid provides grid, LocalScrollTop provides scrollTop) {
            LazyColumn(Modifier.fillMaxSize(), state = list, contentPadding = PaddingValues(bottom = dpx(80))) {
                for ((key, content) in rows) item(key = key, content = content)
            }
        }
    }
}

/** Provider category rows on the film and series pages. */
private const val CAT_ROWS = 12

/** The biggest genre groups first, at most 8 rows; titles like "Action · Filme". */
private fun genreRows(g: Map<String, List<Item>>, kind: String) =
    g.entries.sortedByDescending { it.value.size }.take(8).map { "${it.key} · $kind" to it.value }

/** Kacheln: Live TV, Filme, Serien, Favoriten und Meine Liste. */
private fun homeTiles(d: HomeData, onTab: (Int) -> Unit): List<QuickTile> {
    // Takes the backdrop of the newest item that has cached metadata, or null if none has one.
    fun art(l: List<Item>) = l.asReversed().firstNotNullOfOrNull { MetaRepo.cached(it)?.backdrop }
    // The third argument of each tile is the tab it opens: 3, 1, 2, 7 and 8.
    return listOf(
        QuickTile("Live TV", "${d.live.size} Sender", 3, Color(0xFF7A1F2B), Color(0xFF2A0E14), Color(0xFFFF6B6B),
            logos = Library.favs.mapNotNull { d.byId[it]?.logo }, key = "Channel") { onTab(3) },
        QuickTile("Filme", "${d.movies.size} Filme", 1, Color(0xFF1F3A7A), Color(0xFF0E1A3A), Color(0xFF7FB2FF),
            image = art(d.movies), key = "Movie") { onTab(1) },
        QuickTile("Serien", "${d.series.size} Serien", 2, Color(0xFF1F6A5A), Color(0xFF0C2A24), Color(0xFF5EE6C0),
            image = art(d.series), key = "Series") { onTab(2) },
        QuickTile("Favoriten", "${Library.favs.size} Titel", 7, Color(0xFF7A5A1F), Color(0xFF2E220C), Color(0xFFFFC857)) { onTab(7) },
        QuickTile("Meine Liste", "${Library.watch.size} Titel", 8, Color(0xFF5A2A7A), Color(0xFF220E30), Color(0xFFC9A0FF)) { onTab(8) },
    )
}

/** Großes Bild oben: Titel, Infozeile, Beschreibung und „Details“. */
@Composable
private fun HomeHero(item: Item, focus: FocusRequester, onOpen: (Item) -> Unit) {
    val meta = rememberMeta(item)
    Column(
        Modifier.fillMaxWidth(0.5f).padding(start = rowPadX + dpx(5), top = dpx(110)),
        verticalArrangement = Arrangement.spacedBy(dpx(14))
    ) {
        BillboardInfo(item)
        HeroMetaLine(item, meta)
        // The description appears only when metadata with an overview is cached.
        meta?.overview?.let {
            Text(it, color = Tok.textMid, fontSize = spx(17), maxLines = 3, overflow = TextOverflow.Ellipsis, raw = true)
        }
        // The Details button takes the requester passed in, which is the content focus, so it is
        // where focus lands on tab 0.
        PillButton("Details", Modifier.focusRequester(focus).billboardFocus(item) {}, icon = AIcon.Info) { onOpen(item) }
    }
}

/** „Weiterschauen“: breite Karten mit Fortschritt; OK setzt fort, Favoriten-Taste entfernt. */
@Composable
private fun ResumeRow(title: String, items: List<Pair<Entry, Item>>, firstCard: FocusRequester, onResume: (Entry, Item) -> Unit) {
    val ctx = LocalContext.current
    val grid = LocalCardGrid.current
    // The card content is rebuilt only when the items or the card grid change.
    val card = remember(items, grid) { ResumeRowItemContent(items, grid, ctx, onResume) }
    Column {
        RowTitle(title, null, firstCard, onAll = null)
        LazyRow(
            state = RowStates.get("0|resume"),
            contentPadding = PaddingValues(start = rowPadX, top = dpx(30), end = rowPadX, bottom = dpx(30)),
            horizontalArrangement = Arrangement.spacedBy(grid.gap)
        ) {
            // Only the first card gets the row's requester, which the title row also receives.
            items(items.size, key = { items[it].first.itemId }) { i ->
                Box(if (i == 0) Modifier.focusRequester(firstCard) else Modifier) { card(this@items, i) }
            }
        }
    }
}

/** „Weil du … geschaut hast“: ähnliche Titel (TMDB) zum zuletzt gestarteten Film oder Serie. */
@Composable
private fun BecauseRow(all: List<Item>, seed: Item, onOpen: (Item) -> Unit) {
    val ctx = LocalContext.current
    // Restarts when the seed or the channel list changes and starts from an empty list.
    val similar by produceState(emptyList<Item>(), seed.id, all) {
        value = runCatching {
            val m = MetaRepo.cached(seed) ?: MetaRepo.basic(ctx, seed)
            val c = m?.let { CreditsRepo.credits(ctx, it) }
            // Missing metadata, missing credits or any exception yield an empty list, which hides
            // the row.
            if (c == null) emptyList() else similarItems(all, c, seed)
        }.getOrDefault(emptyList())
    }
    // Nothing is drawn until at least one similar title is found.
    if (similar.isNotEmpty())
        CardRow("Weil du „${seed.title}“ geschaut hast", similar, CARD_POSTER, onOpen, null, RowStates.get("0|because"))
}

/** Karte der Weiterschauen-Reihe: Bild, Titel, [sub] und Fortschritt [frac] (0…1). */
@Composable
internal fun WideCard(item: Item, sub: String, frac: Float, modifier: Modifier, onClick: () -> Unit) {
    val meta = rememberMeta(item)
    var focused by remember { mutableStateOf(false) }
    // Only the focused card grows, scaled through focusScale from 1.06.
    val scale by animateFloatAsState(if (focused) focusScale(1.06f) else 1f, label = "wide")
    val shape = RoundedCornerShape(dpx(10))
    // The backdrop is preferred, then the poster, then the item's logo.
    val img = meta?.backdrop?.let { cardBackdrop(it) } ?: meta?.poster?.let { cardPoster(it) } ?: item.logo
    Box(
        modifier.aspectRatio(16f / 9f)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), surf2)))
            .billboardFocus(item) { focused = it }
            .trackFocus()
            .clickable(onClick = onClick)
    ) {
        if (img != null) AsyncImage(img, item.title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // Darkens the lower part so the white title stays readable over the image.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0.4f to Color.Transparent, 1f to Color(0xF0070709))))
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(dpx(12))) {
            Text(item.title, color = Color.White, fontSize = spx(17), fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
            Text(sub, color = Tok.textLow, fontSize = spx(13), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Box(Modifier.padding(top = dpx(8)).fillMaxWidth().height(dpx(4)).clip(RoundedCornerShape(50)).background(Color(0x33FFFFFF))) {
                // frac is used as the width fraction, so 0.25 fills a quarter of the track.
                Box(Modifier.fillMaxWidth(frac).fillMaxHeight().background(accent1))
            }
        }
    }
}

// ───────────────────────────── Boomer ─────────────────────────────

/** Vereinfachte Startseite: große Uhr und Kachelreihen in der Reihenfolge von [BoomerLayout]. */
@Composable
private fun BoomerHome(onOpen: (Item) -> Unit, onPlay: (Item) -> Unit, onResume: (Entry, Item) -> Unit) {
    val all = PlaylistStore.channels
    // Built off the main thread; the screen stays empty while it is null.
    val data by produceState<BoomerData?>(null, all) { value = withContext(Dispatchers.Default) { buildBoomerData(all) } }
    val d = data ?: return
    fun tile(i: Item, click: () -> Unit) =
        BTile(i.id, i.title, if (i.kind == Kind.LIVE) i.logo else MetaRepo.cached(i)?.poster ?: i.logo, click)
    // Each block shows at most 30 titles.
    fun vod(l: List<Item>) = l.take(30).map { i -> tile(i) { if (i.kind == Kind.LIVE) onPlay(i) else onOpen(i) } }
    val chans = BoomerLogic.tiles(d.live, Library.favs, History.ids, Boomer.custom)
    val shown = BoomerLayout.order.filter { BoomerLayout.shown(it) }
    // Only shown blocks with a title and at least one tile become rows; the clock yields no tiles
    // and is placed separately.
    val rows = shown.mapNotNull { id ->
        val label = BoomerLayout.block(id)?.title ?: return@mapNotNull null
        val tiles = when (id) {
            "ch" -> chans.map { c -> tile(c) { onPlay(c) } }
            "resume" -> WatchStore.entries.mapNotNull { e ->
                d.byId[e.itemId]?.takeIf { it.kind != Kind.LIVE }?.let { i -> tile(i) { onResume(e, i) } }
            }
            "vod" -> vod(Boomer.vod.mapNotNull { d.byId[it] })
            "wl" -> vod(Library.watch.mapNotNull { d.byId[it] })
            "hist" -> vod(History.ids.mapNotNull { d.byId[it] })
            "newm" -> vod(d.movies.asReversed())
            "news" -> vod(d.series.asReversed())
            else -> emptyList()
        }
        if (tiles.isEmpty()) null else BRow(id, label, tiles)
    }
    // Focus starts on the last watched channel of "Meine Sender", else on the first tile.
    val focusRow = rows.indexOfFirst { it.id == "ch" }.coerceAtLeast(0)
    // The start index from BoomerLogic applies only when the focus row is really the channel row.
    val startIdx = if (rows.getOrNull(focusRow)?.id == "ch") BoomerLogic.startIndex(chans, History.ids) else 0
    val firstRowState = rememberLazyListState()
    val firstReq = remember { FocusRequester() }
    // Keyed on whether rows exist, so this runs once when the first rows appear.
    LaunchedEffect(rows.isNotEmpty()) {
        if (rows.isEmpty()) return@LaunchedEffect
        // Scrolls first, waits one frame so the tile is composed, then requests focus; runCatching
        // absorbs the failure if the requester is not attached yet.
        firstRowState.scrollToItem(startIdx)
        withFrameNanos { }
        runCatching { firstReq.requestFocus() }
    }
    // The clock stands where the layout puts it: rows before it, then the clock, then the rest.
    val ci = shown.indexOf("clock")
    // Rows follow the layout order, so the rows before the clock form a prefix, e.g. [ch, clock,
    // vod] gives [ch] before and [vod] after; without a clock every row is before.
    val before = if (ci < 0) rows else rows.filter { shown.indexOf(it.id) < ci }
    val after = rows.drop(before.size)
    fun LazyListScope.part(p: List<BRow>, off: Int) {
        // Subtracting the offset turns the focus row into an index inside this part.
        val content = RowItemContent(p, focusRow - off, firstRowState, startIdx, firstReq)
        items(p.size, RowItemsKey({ _, r -> r.id }, p), RowItemsContentType(p)) { i -> content(this, i) }
    }
    LazyColumn(
        Modifier.fillMaxSize().background(bg),
        contentPadding = PaddingValues(start = rowPadX, end = rowPadX, top = dpx(24), bottom = dpx(80)),
        verticalArrangement = Arrangement.spacedBy(dpx(28))
    ) {
        part(before, 0)
        // The clock item exists only when the layout lists it.
        if (ci >= 0) item(key = "clock", content = homeClockItem)
        part(after, before.size)
    }
}

/** Große Kachel der Boomer-Startseite: Logo oder Titel, farbiger Rahmen im Fokus, darunter der
 *  Titel ([label]); [checked] zeigt ein Häkchen. Größe nach [Boomer.tileSize] · [scale]. */
@Composable
internal fun BoomerTile(
    title: String, logo: String?, scale: Float, modifier: Modifier,
    label: Boolean, checked: Boolean, onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    val grow by animateFloatAsState(if (focused && Boomer.anim) focusScale(1.06f) else 1f, label = "btile")
    // THICK_PX holds pixel values, converted here to dp for the focus border.
    val edge = with(LocalDensity.current) { Boomer.THICK_PX[Boomer.thick].toDp() }
    val shape = RoundedCornerShape(dpx(18))
    // One text factor scales both the tile text and the label.
    val textK = Boomer.TEXT_K[Boomer.textSize]
    Column(
        modifier.fillMaxHeight().width(dpx(420f * Boomer.SIZE_K[Boomer.tileSize] * scale))
            .graphicsLayer { scaleX = grow; scaleY = grow }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        // The inner white border is drawn only while focused and only when Boomer.inner is set.
        Box(
            Modifier.weight(1f).fillMaxWidth().clip(shape).background(Color(0xFF1C1C22))
                .border(if (focused) edge else 1.dp, if (focused) Boomer.COLORS[Boomer.color] else Color(0x33FFFFFF), shape)
                .then(if (focused && Boomer.inner) Modifier.padding(edge).border(2.dp, Color.White, shape) else Modifier)
                .padding(dpx(18)),
            contentAlignment = Alignment.Center
        ) {
            // The logo is used only when logos are enabled and one exists; otherwise the title is
            // shown in its place.
            if (Boomer.logos && logo != null) AsyncImage(logo, title, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            else Text(title, color = Color.White, fontSize = spx(30f * textK), fontWeight = FontWeight.Bold,
                maxLines = 3, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center, raw = true)
            if (checked) AppIcon(AIcon.Check, Boomer.COLORS[Boomer.color], Modifier.align(Alignment.TopEnd), dpx(36))
        }
        if (label) Text(title, color = if (focused) Color.White else Tok.textMid, fontSize = spx(24f * textK),
            fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
    }
}
