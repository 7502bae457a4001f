/*
 * Renders a TV-oriented category browser: a title, a bar of dropdown pills, then either a category
 * list with a poster preview or a three-column tile grid. CategoriesScreen builds the ordered
 * entries (recently watched and watch list first, then auto genres or provider categories,
 * optionally A–Z) and passes them to ListMode or TileMode. Both call onPick with the name, its
 * items and the value from sortFor. Shared FocusRequesters move focus between the pills and the
 * content. CatMemory keeps the selected row, a one-shot restore flag and the opened card index per
 * title, so focus returns to the same place after opening an item.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.text.NumberFormat
import kotlinx.coroutines.launch

/**
 * Display names of the user's own entries. They are also compared by isTopEntry and used inside
 * CatMemory keys.
 */
const val CAT_WATCH = "Meine Liste"
const val CAT_RECENT = "Zuletzt geschaut"

/** Eigene Einträge (Meine Liste / Zuletzt geschaut) stehen immer ganz oben. */
fun isTopEntry(name: String) = name == CAT_RECENT || name == CAT_WATCH
/**
 * Own entries ignore the screen sort, so sortFor("Action", 2) gives 2 but sortFor(CAT_WATCH, 2)
 * gives 8.
 */
fun sortFor(name: String, sort: Int) = if (isTopEntry(name)) 8 else sort   // Top-Einträge: feste Sortierung 8

/**
 * Palette for tile backgrounds; CatTile picks one entry per category name.
 */
private val TILE_COLORS = listOf(0xFF3B2A8F, 0xFF064E55, 0xFF7A2E45, 0xFF7A5516, 0xFF1F4E8C, 0xFF5B2B86).map { Color(it) }

/** Kategorien-Übersicht: eigene Einträge oben, danach Auto-Genres oder Anbieter-Kategorien. */
@Composable
fun CategoriesScreen(req: CatReq, tab: Int, onPick: (String, List<Item>, Int) -> Unit, onOpen: (Item) -> Unit, onBack: () -> Unit, onGoTab: (Int) -> Unit) {
    val ctx = LocalContext.current
    // Runs before CatPrefs.listView is read further down.
    CatPrefs.init(ctx)
    // tabIdx 0 = Auto-Genres (req.gallera), 1 = provider categories. The screen starts on 0 only
    // when the setting is on and there are auto genres.
    var tabIdx by remember { mutableIntStateOf(if (AppSettings.galleraFilter && req.gallera.isNotEmpty()) 0 else 1) }   // Aus: Anbieter zuerst
    // A–Z toggle; it lives only in this composition and starts unsorted each time the screen is
    // entered.
    var az by remember { mutableStateOf(false) }
    val barFocus = remember { FocusRequester() }
    val contentActive = ContentFocus.req              // Inhalt-Anker des Screens
    // Set while focus is anywhere inside the filter-bar Box, not the content, and decides which
    // BackHandler is active.
    val inContent = remember { mutableStateOf(false) }
    // Zurück: erst auf die Filter-Pillen, von dort eine Ebene höher.
    BackHandler(enabled = !inContent.value) {
        runCatching { barFocus.requestFocus() }
    }
    // With focus already on the pills, Back leaves the screen.
    BackHandler(enabled = inContent.value) { onBack() }
    val src = if (tabIdx == 0) req.gallera else req.provider
    // Own entries keep their fixed place and are never resorted; e.g. recent non-empty, watch
    // empty, provider {B, a} with A–Z gives [Zuletzt geschaut, a, B].
    val list = remember(src, az, req.recent, req.watch) {
        val provider = src.entries.map { it.key to it.value }.let { if (az) it.sortedBy { p -> p.first.lowercase() } else it }
        buildList {
            if (req.recent.isNotEmpty()) add(CAT_RECENT to req.recent)
            if (req.watch.isNotEmpty()) add(CAT_WATCH to req.watch)
            addAll(provider)
        }
    }
    // Read once here, before ListMode consumes the flag, so the initial focus request below does
    // not compete with ListMode's restore.
    val restoring = remember { CatMemory.restore[req.title] == true }
    val focused = remember { mutableStateOf<Item?>(null) }
    // contentActive is attached to the selected list row or the first tile; runCatching absorbs
    // the failure when nothing carries it yet, e.g. while AutoGenresOff is shown.
    LaunchedEffect(Unit) {
        if (!restoring) runCatching { contentActive.requestFocus() }
    }

    Box(Modifier.fillMaxSize().background(bg)) {
        // Hintergrund: Backdrop des fokussierten Titels
        if (CatPrefs.listView) {
            // Uses only cached metadata, so without a cache entry just the gradient is drawn.
            val bdUrl = focused.value?.let { MetaRepo.cached(it)?.backdrop }
            if (bdUrl != null) AsyncImage(bdUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.25f)
            Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(bg.copy(alpha = 0.97f), bg.copy(alpha = 0.6f)))))
        }

        Column(
            Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = DS.pageY),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(req.title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(10.dp))
            // Filter-Bar: Pillen für Filter, Sortierung, Ansicht und Spalten
            Box(Modifier.onFocusChanged { inContent.value = it.hasFocus }) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    val filterOpts = listOf("Anbieter-Kategorien", "Auto-Genres")
                    // Pill indices are the reverse of tabIdx: pill 0 is provider categories
                    // (tabIdx 1), pill 1 is auto genres (tabIdx 0).
                    val filterSel = if (tabIdx == 0) 1 else 0
                    // The choice is also stored through AppSettings, which feeds the initial
                    // tabIdx the next time.
                    DropdownPill("Filter", filterOpts[filterSel], filterOpts, filterSel, modifier = Modifier.focusRequester(barFocus), icon = FIcon.Genre) { tabIdx = if (it == 1) 0 else 1; AppSettings.set(ctx, tabIdx == 0) }
                    val sortOpts = listOf("Standard", "A–Z")
                    DropdownPill("Sortierung", sortOpts[if (az) 1 else 0], sortOpts, if (az) 1 else 0, icon = FIcon.Sort) { az = it == 1 }
                    val viewOpts = listOf("Liste", "Kacheln")
                    DropdownPill("Ansicht", viewOpts[if (CatPrefs.listView) 0 else 1], viewOpts, if (CatPrefs.listView) 0 else 1, icon = FIcon.View) { CatPrefs.set(ctx, it == 0) }
                    if (CatPrefs.listView) {
                        // 0 stands for automatic and is labelled 5, matching the fallback column
                        // count in ListMode.
                        val opts = listOf(0, 4, 5, 6, 7); val lab = opts.map { v -> if (v == 0) "Auto (5)" else "$v" }
                        // A stored value missing from opts gives indexOf -1, which is clamped to
                        // the "Auto (5)" label.
                        val colSel = opts.indexOf(General.perRow).coerceAtLeast(0)
                        DropdownPill("Spalten", lab[colSel], lab, colSel, icon = FIcon.View) { General.setPerRow(ctx, opts[it]) }
                    }
                    // The count includes the own entries, not only the categories from src.
                    Text("${list.size} Kategorien", color = muted, fontSize = 14.sp)
                }
            }
            Spacer(Modifier.height(12.dp))
            // Reached when Auto-Genres is chosen but the map is empty, so an explanation replaces
            // the list.
            if (tabIdx == 0 && req.gallera.isEmpty()) AutoGenresOff()              // Limit-Zustand unter dem Header
            else {
                if (tabIdx == 0 && Classifier.running) Text("Genres werden gerade im Hintergrund erkannt. Die Kategorien erscheinen nach und nach.", color = muted, fontSize = 14.sp, modifier = Modifier.padding(bottom = 8.dp))
                // Auto-genre categories always pass 2 to onPick; provider ones use the request's
                // sort, and own entries are overridden by sortFor.
                val sort = if (tabIdx == 0) 2 else req.sort
                if (CatPrefs.listView) ListMode(req.title, list, sort, contentActive, barFocus, onPick, onOpen) { focused.value = it }
                else TileMode(list, sort, contentActive, onPick)   // festes 3-Spalten-Raster
            }
        }

    }
}

@Composable
private fun ListMode(title: String, entries: List<Pair<String, List<Item>>>, sort: Int, firstFocus: FocusRequester, pillFocus: FocusRequester, onPick: (String, List<Item>, Int) -> Unit, onOpen: (Item) -> Unit, onFocusItem: (Item) -> Unit) {
    val scope = rememberCoroutineScope()
    // Restores the row remembered for this title, clamped to the list; e.g. stored 12 with 5
    // entries gives 4, and an empty list gives 0.
    var sel by remember { mutableIntStateOf((CatMemory.sel[title] ?: 0).coerceIn(0, maxOf(entries.lastIndex, 0))) }
    var inPreview by remember { mutableStateOf(false) }
    var pendingPreview by remember { mutableStateOf(false) }
    var focusedItem by remember { mutableStateOf<Item?>(null) }
    val current = entries.getOrNull(sel)
    val firstPreview = remember { FocusRequester() }
    val restoreReq = remember { FocusRequester() }
    // Beim Zurückkehren einmalig die gemerkte Karte der Vorschau übernehmen
    val restoreIdx = remember {
        // remove() makes the restore one-shot; the key pairs title and category, so the card index
        // applies only to the category that was selected when the card was opened.
        if (CatMemory.restore.remove(title) == true) CatMemory.item["$title|${entries.getOrNull(sel)?.first ?: ""}"] else null
    }
    // Starts scrolled so the selected row sits about fourth from the top; sel 10 puts row 7 first.
    val listState = rememberLazyListState(maxOf(sel - 3, 0))
    // A fresh grid state per category, so switching rows starts the preview at the top.
    val previewState = remember(current?.first) { LazyGridState() }
    // Vorschau: eigene Einträge von vorne, sonst die neusten 40 zuerst
    val prev = remember(current?.first, current?.second) {
        when {
            current == null -> emptyList()
            isTopEntry(current.first) -> current.second.take(40)
            else -> current.second.takeLast(40).reversed()
        }
    }
    // Runs after every successful composition, so the memory always holds the latest row.
    SideEffect { CatMemory.sel[title] = sel }
    BackHandler(enabled = inPreview) { runCatching { firstFocus.requestFocus() } }
    // Reports the first preview item on each category change, so the backdrop follows the list
    // before the preview is focused.
    LaunchedEffect(current?.first) {
        focusedItem = prev.firstOrNull()
        focusedItem?.let(onFocusItem)
    }
    LaunchedEffect(Unit) {
        // Skips when nothing is to be restored or the category now has fewer cards than the
        // remembered index.
        if (restoreIdx == null || restoreIdx !in prev.indices) return@LaunchedEffect
        previewState.scrollToItem(restoreIdx)
        // Two frames let the grid lay out the scrolled card and attach its requester before focus
        // is requested; index 0 uses firstPreview because the grid gives card 0 that requester.
        withFrameNanos { }
        withFrameNanos { }
        runCatching { (if (restoreIdx == 0) firstPreview else restoreReq).requestFocus() }
    }
    LaunchedEffect(sel, pendingPreview) {
        if (!pendingPreview) return@LaunchedEffect
        listState.scrollToItem(maxOf(sel - 3, 0))
        withFrameNanos { }
        withFrameNanos { }
        runCatching { firstPreview.requestFocus() }
        pendingPreview = false
    }

    // Vorschau an den Anfang scrollen, einen Frame warten, dann die erste Karte fokussieren
    fun focusPreview() {
        // Scrolls back to the first card and waits one frame so it is attached before requesting
        // focus.
        scope.launch {
            previewState.scrollToItem(0)
            withFrameNanos { }
            runCatching { firstPreview.requestFocus() }
        }
    }

    Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
        LazyColumn(
            Modifier.width(250.dp).fillMaxHeight(),
            state = listState, verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Only the selected row carries firstFocus, so the screen's content anchor and Back
            // from the preview both land on the current category; focusing a row selects it, Right
            // moves into the preview.
            itemsIndexed(entries) { i, (name, items) ->
                CatListRow(name, items.size, sel == i,
                    if (i == sel) Modifier.focusRequester(firstFocus) else Modifier,
                    { sel = i },
                    { focusPreview() },
                ) { onPick(name, items, sortFor(name, sort)) }
            }
        }
        // Vorschau der gewählten Kategorie rechts neben der Liste
        BoxWithConstraints(
            Modifier.weight(1f).fillMaxHeight().padding(start = 24.dp).onFocusChanged { inPreview = it.hasFocus },
        ) {
            // perRow 0 means 5, other values are clamped to 3..7, e.g. 9 becomes 7.
            val countV = if (General.perRow > 0) General.perRow.coerceIn(3, 7) else 5
            // Kartenbreite: so viele Spalten wie eingestellt, aber höchstens zwei Reihen hoch
            val rowSpacing = 14.dp
            val idealWidth = (maxWidth - rowSpacing * (countV - 1)) / countV
            // Width at which two rows of 2:3 posters fit: height minus one row gap and the 24dp
            // top and bottom padding, halved, divided by 1.5; e.g. 600dp gives (600-14-48)/2/1.5 ≈
            // 179dp.
            val twoRowWidth = ((maxHeight - rowSpacing - 48.dp) / 2f) / 1.5f
            // With 1000dp width and 5 columns the ideal is (1000-56)/5 ≈ 189dp, so the 179dp
            // two-row limit wins.
            val cardWidth = minOf(idealWidth, twoRowWidth)
            if (current != null) {
                Box(Modifier.fillMaxSize()) {
                    LazyVerticalGrid(
                        GridCells.Fixed(countV), Modifier.fillMaxSize(), state = previewState,
                        contentPadding = PaddingValues(vertical = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(rowSpacing),
                        horizontalArrangement = Arrangement.spacedBy(rowSpacing),
                    ) {
                        // Cards in the top row (index below countV) send Up to the pills instead
                        // of the list.
                        itemsIndexed(prev) { i, item ->
                            val fr = when {
                                i == 0 -> firstPreview
                                // When restoreIdx is 0 the first branch wins, matching the
                                // firstPreview choice in the restore effect.
                                i == restoreIdx -> restoreReq
                                else -> null
                            }
                            // Opening a card records the restore flag and the card index for this
                            // category before handing the item on.
                            PosterCard(
                                item,
                                { CatMemory.restore[title] = true; CatMemory.item["$title|${current.first}"] = i; onOpen(item) },
                                Modifier.width(cardWidth).then(if (i < countV) Modifier.focusProperties { up = pillFocus } else Modifier)
                                    .then(if (fr != null) Modifier.focusRequester(fr) else Modifier),
                                onFocus = { focusedItem = item; onFocusItem(item) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One category row: focused rows get a brighter background and accent border, the selected row a
 * softer one. Gaining focus calls onFocus; only the first Right key press (repeatCount 0) calls
 * onRight and is consumed, so holding Right does not fire it again.
 */
@Composable
fun CatListRow(
    name: String,
    count: Int,
    selected: Boolean,
    modifier: Modifier,
    onFocus: () -> Unit,
    onRight: () -> Unit,
    onClick: () -> Unit,
) {
    var foc by remember { mutableStateOf(false) }
    Row(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radiusS)).background(if (foc) DS.overlay4 else if (selected) DS.overlay2 else Color.Transparent).border(DS.border, if (foc) accent2 else Color.Transparent, RoundedCornerShape(DS.radiusS)).onFocusChanged { foc = it.isFocused; if (it.isFocused) onFocus() }.onPreviewKeyEvent { if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight && it.nativeKeyEvent.repeatCount == 0) { onRight(); true } else false }.clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        // weight with fill = false lets long names ellipsize while the count stays visible.
        Text(name, color = if (isTopEntry(name)) accent2 else Color.White, fontWeight = if (selected || isTopEntry(name)) FontWeight.Bold else FontWeight.Normal, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false))
        Text("$count", color = muted, fontSize = 13.sp)
    }
}

/**
 * Explains why no auto genres exist: either no TMDB key is set, or the library size compared with
 * the limit shown.
 */
@Composable
private fun AutoGenresOff() {
    val channels = PlaylistStore.channels
    // Counts every channel that is not LIVE, recomputed only when the channel list reference
    // changes.
    val count = remember(channels) { channels.count { it.kind != Kind.LIVE } }
    // Integer format for the default locale, so both numbers get grouping separators.
    val numberFormat = NumberFormat.getIntegerInstance()
    // Only shown as the limit in the message.
    val pubMax = 60_000
    Column(
        Modifier.widthIn(max = 720.dp).clip(RoundedCornerShape(DS.radiusL)).background(surf).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text("Automatische Genres sind für diese Auswahl ausgeschaltet", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        when {
            !MetaRepo.enabled() -> Text("Automatische Genres brauchen einen TMDB-Schlüssel (Einstellungen > API-Schlüssel).", color = muted, fontSize = 15.sp, lineHeight = 21.sp)
            else -> // Zeigt die Zahl der Titel und wie man unter die Grenze kommt
                Text("Deine Bibliothek hat ${numberFormat.format(count)} Filme und Serien – die Grenze für automatische Genres liegt bei ${numberFormat.format(pubMax)}. Blende in Einstellungen > Playlists > „Sprachen der Inhalte“ die Sprachen aus, die du nicht brauchst. Danach werden die Genres im Hintergrund erkannt.", color = muted, fontSize = 15.sp, lineHeight = 21.sp)
        }
    }
}

/**
 * Fixed three-column tile grid; only the first tile carries the content focus anchor.
 */
@Composable
private fun TileMode(entries: List<Pair<String, List<Item>>>, sort: Int, firstFocus: FocusRequester, onPick: (String, List<Item>, Int) -> Unit) {
    LazyVerticalGrid(
        GridCells.Fixed(3), Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        itemsIndexed(entries) { i, (name, items) ->
            CatTile(name, items, if (i == 0) Modifier.focusRequester(firstFocus) else Modifier) { onPick(name, items, sortFor(name, sort)) }
        }
    }
}

@Composable
fun CatTile(name: String, items: List<Item>, modifier: Modifier, onClick: () -> Unit) {
    var foc by remember { mutableStateOf(false) }
    // Focused tiles animate toward focusScale(1.04f) and back to 1 on blur.
    val sc by animateFloatAsState(if (foc) focusScale(1.04f) else 1f, label = "tile")
    val shape = RoundedCornerShape(DS.radiusL)
    // Eigene Einträge → die ersten 3, Anbieter-Kategorien → die 3 neusten.
    val shown = remember(items) {
        if (isTopEntry(name)) items.take(3) else items.takeLast(3).reversed()
    }
    // Reading the version makes it a key below, so cached posters and backdrops are looked up
    // again when it changes.
    val ver = Classifier.version   // neue Version → Poster und Backdrop neu ermitteln
    // Nur die 3 sichtbaren Titel nachschlagen, nicht die ganze Liste.
    val fanPosters = remember(shown, ver) { shown.mapNotNull { MetaRepo.cached(it)?.poster?.let(::cardPoster) } }
    val fanBackdrop = remember(shown, ver) { shown.firstNotNullOfOrNull { MetaRepo.cached(it)?.backdrop } }
    // Clearing the sign bit keeps the index non-negative, since hashCode can be negative; the same
    // name always gets the same tint.
    val tint = TILE_COLORS[(name.hashCode() and 0x7fffffff) % TILE_COLORS.size]

    Box(
        modifier.graphicsLayer { scaleX = sc; scaleY = sc }.fillMaxWidth().height(132.dp)
            .focusGlow(foc, shape).clip(shape).background(Brush.linearGradient(listOf(tint, surf)))
            .border(DS.focusBorder, if (foc) accent2 else DS.overlay1, shape)
            .onFocusChanged { foc = it.isFocused }.clickable(onClick = onClick)
    ) {
        if (fanBackdrop != null) AsyncImage(fanBackdrop, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.5f)
        // Links steht der Kategoriename → abdunkeln.
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(surf.copy(alpha = 0.96f), surf.copy(alpha = .55f), Color.Transparent))))
        Column(
            Modifier.fillMaxHeight().fillMaxWidth(0.62f).padding(start = 20.dp, top = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start
        ) {
            Text(name, color = if (isTopEntry(name)) accent2 else Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text("${items.size} Titel", color = muted, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        // Bis zu 3 überlappende Poster rechts, nach hinten versetzt und verkleinert
        if (fanPosters.isNotEmpty()) Box(Modifier.align(Alignment.CenterEnd).padding(end = 16.dp).width(118.dp).height(100.dp)) {
            // Drawn back to front so poster 0 ends up on top; poster i moves 26dp·i left and
            // shrinks 10dp·i, e.g. i = 2 sits 52dp left at 80dp high and about 53dp wide.
            for (i in fanPosters.indices.reversed()) {
                AsyncImage(
                    fanPosters[i], null,
                    Modifier.align(Alignment.CenterEnd).offset(x = (-i * 26).dp)
                        .height(100.dp - (i * 10).dp).aspectRatio(2f / 3f)
                        .clip(RoundedCornerShape(DS.radiusS)).border(1.dp, DS.overlay3, RoundedCornerShape(DS.radiusS)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
