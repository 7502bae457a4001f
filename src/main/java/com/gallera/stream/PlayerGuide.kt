/*
 * Renders a full-screen TV programme guide in Compose. It shows a header with clock, search,
 * jump-to-now and settings, a detail panel for the focused programme, a category column, a
 * time-scrolled grid with one row per channel, and a hint line. Guide owns the shared state
 * (clock, visible window start, visible minutes, focused programme and channel, category index,
 * focus flags) and passes the MutableState objects to helpers that read and write them. All times
 * are epoch seconds, and each row places its programme cells by minutes from the window start
 * multiplied by dp per minute. Back presses go through GuideBack.handler, which steps from an open
 * menu to the categories before closing.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// TV-Guide: Kopf mit Uhr und Schaltern, Detail-Panel, Kategorien, Programmraster und Hinweiszeile.
@Composable fun Guide(list: List<Item>, curId: String, focus: FocusRequester, onClose: () -> Unit,
                      onArchive: (Item, EpgEntry) -> Unit = ::guideNoInfo,
                      all: List<Item> = list, onPickIn: ((Item, List<Item>) -> Unit)? = null, onPick: (Item) -> Unit) {
    // GuidePrefs is initialised from the context before its zoom, rowSize and hidePast values are
    // read further down in this composable and its helpers.
    val ctx = LocalContext.current; GuidePrefs.init(ctx)
    // The start time is remembered only once, so winAnchor and archStart stay fixed for this
    // composition, while nowSec below keeps ticking every 30 seconds.
    val nowSec0 = remember { System.currentTimeMillis() / 1000 }
    // winAnchor is half an hour before start, rounded down to a multiple of 1800 s; with nowSec0 =
    // 100000, winStart = 98200, 98200 % 1800 = 1000, so winAnchor = 97200.
    val winStart = nowSec0 - 1800; val winAnchor = winStart - (winStart % 1800)
    val catchupVersion = Catchup.version
    // The result is recomputed only when the channel list or Catchup.version changes, so newly
    // loaded catch-up data widens the archive range.
    val maxDays = remember(list, catchupVersion) { Catchup.maxDays(list) }
    // archStart is the earliest left edge the window may take: maxDays = 3 puts it 259200 s before
    // winAnchor, and maxDays = 0 makes it equal to winAnchor, so nothing before the anchor can be
    // shown.
    val archStart = winAnchor - (maxDays * 86400L)   // Archiv-Startpunkt
    val nowSec = remember { mutableLongStateOf(nowSec0) }
    // Live-Uhr: eigene 30-s-Ticker-Coroutine hält „Jetzt"-Rand und Balken frisch.
    LaunchedEffect(Unit) { while (true) { delay(30_000); nowSec.longValue = System.currentTimeMillis() / 1000 } }
    // GuidePrefs.zoom and GuidePrefs.rowSize index these three-element lists; the settings panel
    // cycles both modulo 3, which keeps them in range.
    val days = listOf(3.5f, 5f, 8f); val dayLabels = listOf("Klein", "Mittel", "Groß")
    val sizeLabels = listOf("Kompakt", "Normal", "Groß"); val sizeRow = listOf(54, 66, 82)
    // zoom is dp per minute of programme time and rowH is the row height in dp handed to the grid.
    val zoom = days[GuidePrefs.zoom]; val rowH = sizeRow[GuidePrefs.rowSize]
    // viewMin is the number of minutes that fit in the grid; it starts at 150 and guideBody
    // overwrites it from the measured width.
    val viewMin = remember { mutableIntStateOf(150) }
    // winStep holds the left edge of the visible time window in epoch seconds; guideShiftFor and
    // jumpNow write it, always clamped between archStart and the end of the two-day span.
    val winStep = remember { mutableLongStateOf(winAnchor) }
    // infoFor and infoItem hold the focused programme and its channel; the detail panel and the OK
    // hint read them, and both stay null until a cell or channel gains focus.
    val infoFor = remember { mutableStateOf<EpgEntry?>(null) }; val infoItem = remember { mutableStateOf<Item?>(null) }
    // inCats records that focus was moved to the category column; guideCloseAction sets it
    // together with catOpen so the next Back closes the guide.
    val catOpen = remember { mutableStateOf(false) }; val inCats = remember { mutableStateOf(false) }
    // menuFor is cleared first by Back; menuOpen alone controls the settings popup under the gear
    // pill.
    val menuFor = remember { mutableStateOf<EpgEntry?>(null) }; val menuOpen = remember { mutableStateOf(false) }
    val searchOpen = remember { mutableStateOf(false) }
    // Favoriten- und Listenzahl halten das Kategoriemenü live
    val favCount = Library.favs.size; val listCount = ChannelLists.lists.size
    // Sender-Liste mit Genre-Kategorien
    val listRow = remember(list, all, favCount, listCount) { guideCategories(list, all) }
    val catIndex = remember { mutableIntStateOf(0) }
    // If catIndex points past the end of the category list, the grid falls back to the list passed
    // in.
    val activeItems = listRow.getOrNull(catIndex.intValue)?.items ?: list
    val firstFocus = remember { FocusRequester() }
    val sorted = activeItems
    // startIdx is the current channel's position in the active category, or 0 when curId is not in
    // it.
    val startIdx = sorted.indexOfFirst { it.id == curId }.coerceAtLeast(0)
    // eigener Scrollzustand je Kategorie, eine Zeile Vorlauf vor dem laufenden Sender
    val listState = key(catIndex.intValue) { rememberLazyListState(maxOf(startIdx - 1, 0)) }
    // Sender nahe dem laufenden zuerst vorwärmen: höchstens 80, in Paketen zu 8
    LaunchedEffect(sorted) {
        // Indices are ordered by distance from startIdx, with ties going to the lower index: for
        // startIdx 5 the order is 5, 4, 6, 3, 7. Each batch of 8 must finish inside coroutineScope
        // before the next one starts.
        sorted.indices.sortedBy { abs(it - startIdx) }.map { sorted[it] }.take(80).chunked(8).forEach { b ->
            coroutineScope { loadEpgChunk(b) }
        }
    }
    // closeAll is rebuilt on every recomposition; rememberUpdatedState lets the back handler,
    // registered only once, always call the latest version.
    val closeAll: () -> Unit = { guideCloseAction(onClose, catOpen, menuFor, firstFocus, inCats) }
    val closeRef = rememberUpdatedState(closeAll)
    // Keyed on Unit, so the handler is installed once on entry and removed again when the guide
    // leaves composition.
    DisposableEffect(Unit) { guideRegisterBack(closeRef, this) }
    // Zoomwechsel: geöffnete Sendung wieder ins sichtbare Fenster schieben
    LaunchedEffect(GuidePrefs.zoom) {
        // Runs on each zoom change; 172800 is two days in seconds, the span after winAnchor that
        // the window may reach. Nothing happens when no programme has been focused yet.
        infoFor.value?.let { guideShiftFor(archStart, winAnchor, 172800L, viewMin, winStep, it) }
    }
    if (searchOpen.value) {
        // A pick from the search dialog uses the full channel list all, not the current category.
        GuideSearchDialog(all, { guideOnSearchPick(onPickIn, all, onPick, searchOpen, it) }, { guideCloseSearch(searchOpen) })
    }
    // The backdrop is drawn behind the whole column, so it covers everything below the guide
    // except the cut-out at the top right.
    Column(Modifier.fillMaxSize().drawBehind { guideDrawBackdrop(this) }
        .padding(start = 24.dp, end = 24.dp, top = 14.dp, bottom = 10.dp)) {
        // The fixed-height header row has the title row and detail panel on the left; the 400 dp
        // spacer on the right sits under the backdrop's cut-out.
        Row(Modifier.fillMaxWidth().height(238.dp)) {
            Column(Modifier.weight(1f).fillMaxHeight().padding(end = 20.dp)) {
                Row(Modifier.fillMaxWidth().height(58.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    MenuIcon(3, Accent1, Modifier.size(30.dp))
                    Column(Modifier.weight(1f)) {
                        Text("TV-Guide", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                        Text("Live TV · Jetzt und in den nächsten Stunden", color = Muted, fontSize = 13.sp, maxLines = 1)
                    }
                    // Datum + Live-Uhr
                    Row(Modifier.clip(RoundedCornerShape(50)).background(Color(0x1FFFFFFF))
                        .border(1.dp, Color(0x1FFFFFFF), RoundedCornerShape(50))
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Both the date and the clock read nowSec, so they recompose on every
                        // 30-second tick.
                        Text(dayLabel(nowSec.longValue), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, raw = true)
                        Box(Modifier.width(1.dp).height(14.dp).background(Color(0x44FFFFFF)))
                        Text(hhmm(nowSec.longValue), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, style = TNUM, raw = true)
                    }
                    SmallPill("Suche", icon = AIcon.Edit, onClick = { openSearch(searchOpen) })
                    // Jumps the window to the current time and focuses the grid's entry requester.
                    SmallPill("Jetzt", icon = AIcon.Dot, onClick = { jumpNow(archStart, winAnchor, 172800L, nowSec, viewMin, winStep, focus) })
                    Box {
                        // The gear toggles the popup; while it is open, the effect below asks once
                        // for focus on the zoom pill, and runCatching absorbs a failure if that
                        // requester is not attached yet.
                        SmallPill("", icon = AIcon.Gear, onClick = { toggleMenu(menuOpen) })
                        if (menuOpen.value) {
                            val menuFirst = remember { FocusRequester() }
                            LaunchedEffect(Unit) { runCatching { menuFirst.requestFocus() } }
                            // The popup is focusable, so D-pad keys go to the settings panel until
                            // it is dismissed; the offset is in pixels below the gear's top-left
                            // corner.
                            Popup(alignment = Alignment.TopStart, offset = IntOffset(0, 80),
                                onDismissRequest = { closeMenu(menuOpen) }, properties = PopupProperties(focusable = true)) {
                                guideSettingsPanel(nowSec, ctx, dayLabels, sizeLabels, menuFirst)
                            }
                        }
                    }
                }
                // The panel shows a generic help text unless both a programme and its channel are
                // known.
                GuideDetailPanel(infoFor.value, infoItem.value, nowSec.longValue,
                    Modifier.weight(1f).fillMaxWidth().padding(top = 4.dp))
            }
            Spacer(Modifier.width(400.dp))
        }
        Row(Modifier.weight(1f).fillMaxWidth().padding(top = 8.dp)) {
            // Kategorien links
            LazyColumn(modifier = Modifier.width(206.dp).fillMaxHeight().clip(RoundedCornerShape(DS.radiusL))
                .background(Color(0x0FFFFFFF)),
                contentPadding = PaddingValues(8.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                // Adds one lazy item per category; item content comes from GuideCatItemContent.
                guideCategoryList(listRow, firstFocus, onClose, focus, catIndex, inCats, catOpen, this)
            }
            Spacer(Modifier.width(12.dp))
            // Programmraster
            BoxWithConstraints(Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(DS.radiusL))
                .background(Color(0x0AFFFFFF)).padding(horizontal = 8.dp, vertical = 6.dp)) {
                // The grid gets nearly all shared state, because its rows write the focus and
                // window states that the header and detail panel read.
                guideBody(zoom, viewMin, sorted, listState, startIdx, focus, curId, rowH, archStart, winAnchor,
                    onClose, onArchive, onPickIn, onPick, listRow, catIndex, 172800L, winStep, nowSec,
                    infoFor, infoItem, catOpen, inCats, menuFor, firstFocus, this)
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
            GuideHint(null, "Sendungen", arrayOf(AIcon.Left, AIcon.Right)); GuideHint(null, "Sender", arrayOf(AIcon.Up, AIcon.Down))
            // The OK hint follows the focused programme through guideOkAction, so it changes
            // between reminder, archive and watch labels.
            GuideHint("OK", guideOkAction(infoFor.value, infoItem.value, nowSec.longValue), emptyArray())
            // The day-jump hint appears only when at least one channel offers archive days.
            if (maxDays > 0) GuideHint(null, "1 Tag", arrayOf(AIcon.Rewind, AIcon.FastForward))
            GuideHint("Zurück", "Sender, Kategorie, schließen", emptyArray())
        }
    }
}

/**
 * Default archive handler for callers that pass none: archive clicks then do nothing.
 */
private fun guideNoInfo(item: Item, entry: EpgEntry) {}

private fun readLongState(state: MutableLongState): Long =
    state.value

private fun readIntState(state: MutableIntState): Int =
    state.value

private fun readLongStateB(state: MutableLongState): Long =
    state.value

private fun readEpgEntry(state: MutableState<EpgEntry?>): EpgEntry? =
    state.value

private fun readItem(state: MutableState<Item?>): Item? =
    state.value

private fun readBooleanState(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readBooleanStateB(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanStateB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFocusRequester(state: MutableState<FocusRequester?>): FocusRequester? =
    state.value

private fun readBooleanStateC(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanStateC(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readBooleanStateD(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanStateD(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIntStateB(state: MutableIntState): Int =
    state.value

// Centre la fenêtre du guide sur l'entrée (en secondes), bornée à la plage disponible
internal fun guideShiftFor(
    leftBoundPx: Long,
    windowPrevMs: Long,
    totalWindowMs: Long,
    slotMinutesState: MutableIntState,
    guideLeftMsState: MutableLongState,
    entry: EpgEntry
) {
    // Centres the programme, or its first viewMin minutes if it is longer, in the window. With
    // viewMin 150 (9000 s) and a one-hour show at t: t + 1800 − 4500 = t − 2700, which puts the
    // show's midpoint t + 1800 at the window centre. A four-hour show gives t, so it starts at the
    // left edge.
    val wantedLeft = entry.start +
        min(entry.end - entry.start, readIntState(slotMinutesState) * 60L) / 2L -
        readIntState(slotMinutesState) * 30L
    // maxLeft keeps the right edge of the window no later than windowPrevMs + totalWindowMs.
    val maxLeft = windowPrevMs + totalWindowMs - readIntState(slotMinutesState) * 60L
    // coerceIn needs leftBoundPx not to exceed maxLeft, which holds while the visible span stays
    // below totalWindowMs and the left bound is not after windowPrevMs.
    setGuideLong(guideLeftMsState, wantedLeft.coerceIn(leftBoundPx, maxLeft))
}

// Place la fenêtre 20 minutes avant "maintenant", puis redonne le focus à la chaîne
fun jumpNow(
    leftBoundPx: Long,
    windowPrevMs: Long,
    totalWindowMs: Long,
    nowState: MutableLongState,
    slotMinutesState: MutableIntState,
    guideLeftMsState: MutableLongState,
    epgChannelRequester: FocusRequester
) {
    val maxLeft = windowPrevMs + totalWindowMs - readIntState(slotMinutesState) * 60L
    // Subtracting 1200 s puts the current time 20 minutes in from the left edge, clamped to the
    // same range as guideShiftFor; focus is then requested, and a failure is ignored.
    setGuideLong(guideLeftMsState, (readLongState(nowState) - 1200L).coerceIn(leftBoundPx, maxLeft))
    runCatching { epgChannelRequester.requestFocus() }
}

private fun focusOrFallback(
    ensureShownAndFocus: () -> Unit,
    epgEntryFocusActive: MutableState<Boolean>,
    focusedEpgEntryRequester: MutableState<FocusRequester?>,
    epgChannelRequester: FocusRequester,
    epgEntryFocusActiveState: MutableState<Boolean>
) {
    if (System.currentTimeMillis() < GuideBack.mutedUntil) return
    if (readBooleanState(epgEntryFocusActive)) {
        val req = readFocusRequester(focusedEpgEntryRequester)
        if (req != null) {
            val ok = runCatching { req.requestFocus() }.isSuccess
            if (ok) return
        }
        val ok2 = runCatching { epgChannelRequester.requestFocus() }.isSuccess
        if (!ok2) ensureShownAndFocus()
    } else {
        if (!readBooleanStateB(epgEntryFocusActiveState)) {
            runCatching { epgChannelRequester.requestFocus() }
                .onFailure { ensureShownAndFocus() }
        } else {
            ensureShownAndFocus()
        }
    }
}

/**
 * Makes Back inside the guide go to the handler stored in GuideBack.handler; GuideTab's
 * BackHandler calls it when it is set and calls onClose otherwise.
 */
private fun guideRegisterBack(
    backPressHandler: State<() -> Unit>,
    effectScope: DisposableEffectScope
): DisposableEffectResult {
    // The lambda reads the State at call time, so it runs the closeAll of the latest
    // recomposition.
    GuideBack.handler = { invokeGuideHandler(backPressHandler) }
    return effectScope.onDispose {
        // On dispose the handler is removed and mutedUntil is reset, so no Back handling or mute
        // window outlasts the guide.
        GuideBack.handler = null
        GuideBack.mutedUntil = 0L
    }
}

private fun invokeGuideHandler(backPressHandler: State<() -> Unit>) {
    readGuideHandler(backPressHandler).invoke()
}

private fun guideOnSearchPick(
    onChannelClickLocal: ((Item, List<Item>) -> Unit)?,
    channelList: List<Item>,
    onChannelClick: (Item) -> Unit,
    epgChannelFocusEnabled: MutableState<Boolean>,
    ch: Item
) {
    // Guide passes its searchOpen state here, so the search dialog closes before the channel is
    // played.
    writeBooleanStateD(epgChannelFocusEnabled, false)
    // The list-aware callback gets the full channel list when present; otherwise only the picked
    // channel is passed on.
    if (onChannelClickLocal != null) onChannelClickLocal(ch, channelList)
    else onChannelClick(ch)
}

private fun onGuideMuteTimeout(epgChannelFocusEnabled: MutableState<Boolean>) {
    writeBooleanStateD(epgChannelFocusEnabled, false)
    GuideBack.mutedUntil = System.currentTimeMillis() + 400
}

/**
 * Paints an almost opaque layer over the whole screen except a rounded rectangle at the top right,
 * so content behind the guide stays visible there.
 */
private fun guideDrawBackdrop(drawScope: DrawScope) {
// Rect EPG : 20dp marge + 225dp hauteur + 400dp largeur
    val left = drawScope.size.width - drawScope.run { 424.dp.toPx() }
    val top = drawScope.run { 20.dp.toPx() }
    val right = left + drawScope.run { 400.dp.toPx() }
    val bottom = top + drawScope.run { 225.dp.toPx() }
    val rr = RoundRect(
        left, top, right, bottom,
        CornerRadius(drawScope.run { DS.radiusM.toPx() })
    )

// Tout l'écran SAUF le rect EPG
    val path = Path().apply {
        // With the even-odd rule the rounded rectangle inside the full rectangle counts as
        // outside, so it is left unpainted.
        fillType = PathFillType.EvenOdd
        addRect(Rect(0f, 0f, drawScope.size.width, drawScope.size.height))
        addRoundRect(rr)
    }

// Fond presque opaque autour du rect EPG
    drawScope.drawPath(path, Color(0xF7090B12))
}

private fun openSearch(state: MutableState<Boolean>) { state.value = true }

private fun jumpNowAction(
    guideWindowStartLimitMs: Long,
    guideWindowPrevMs: Long,
    guideWindowTotalMs: Long,
    nowState: MutableLongState,
    guideSlotMinutesState: MutableIntState,
    guideLeftMsState: MutableLongState,
    epgChannelRequester: FocusRequester
) = jumpNow(
    guideWindowStartLimitMs, guideWindowPrevMs, guideWindowTotalMs, nowState,
    guideSlotMinutesState, guideLeftMsState, epgChannelRequester
)

private fun setFlagTrue(state: MutableState<Boolean>) { state.value = true }

private fun guideCloseSearch(state: MutableState<Boolean>) { state.value = false }
private fun closeMenu(state: MutableState<Boolean>) { state.value = false }
/**
 * Each press of the gear flips the popup between open and closed.
 */
private fun toggleMenu(state: MutableState<Boolean>) { state.value = !state.value }
private fun setGuideLong(state: MutableLongState, v: Long) { state.longValue = v }
private fun readGuideHandler(state: State<() -> Unit>): () -> Unit = state.value

// Settings panel of the TV guide: its title, the zoom, row height and
// past-programme controls, and the two hint lines.
@Composable
private fun guideSettingsPanel(
  groupState: MutableLongState,
  context: Context,
  zoomLabels: List<String>,
  rowSizeLabels: List<String>,
  rowsFirstRequester: FocusRequester,
) {
  // Each pill cycles its preference and saves GuidePrefs at once, so the choice persists beyond
  // this guide.
  Column(
    modifier = Modifier
      .width(380.dp)
      .clip(RoundedCornerShape(DS.radiusL))
      .background(Tok.glassStrong)
      .padding(18.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    Text("TV-Guide – Ansicht", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)

    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
      Text("Zoom", color = Color.White, fontSize = 15.sp)
      // The zoom pill carries the requester that Guide focuses when the popup opens; from Groß (2)
      // the next press wraps to Klein (0).
      SmallPill(zoomLabels[GuidePrefs.zoom], Modifier.focusRequester(rowsFirstRequester), onClick = {
        GuidePrefs.zoom = (GuidePrefs.zoom + 1) % 3
        GuidePrefs.save(context)
      })
    }

    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
      Text("Zeilenhöhe", color = Color.White, fontSize = 15.sp)
      // Cycles Kompakt, Normal, Groß; the index selects one of the row heights 54, 66 or 82 dp in
      // Guide.
      SmallPill(rowSizeLabels[GuidePrefs.rowSize], onClick = {
        GuidePrefs.rowSize = (GuidePrefs.rowSize + 1) % 3
        GuidePrefs.save(context)
      })
    }

    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
      Text("Vergangene Sendungen", color = Color.White, fontSize = 15.sp)
      // The label shows the current mode; hidePast makes GuideRow drop ended programmes that
      // cannot be played from catch-up, instead of dimming them.
      SmallPill(if (GuidePrefs.hidePast) "Ausblenden" else "Abdunkeln", onClick = {
        GuidePrefs.hidePast = !GuidePrefs.hidePast
        GuidePrefs.save(context)
      })
    }

    Text(
      "Zurück: Sendung, Sender, Kategorie, dann schließen",
      color = muted, fontSize = 13.sp,
    )

    // groupState is Guide's live clock state, so the time shown here also updates every 30
    // seconds.
    Text(
      "Jetzt ${hhmm(groupState.longValue)} · Zeitzone ${epgZone().id} " +
        "(änderbar unter Einstellungen > Sprache & Region)",
      color = muted, fontSize = 13.sp,
    )
  }
}

/**
 * Builds the categories in a fixed order: the current list, all channels, favourites, each saved
 * channel list, then the channel groups. Only Alle Sender is always present.
 */
fun guideCategories(list: List<Item>, all: List<Item>): List<GuideCat> {
        val out = ArrayList<GuideCat>()
        // Nur ein Listen-Eintrag, wenn sich die aktuelle Liste von „Alle Sender“ unterscheidet.
        if (list.size != all.size && list.isNotEmpty()) out.add(GuideCat("Aktuelle Liste", list, AIcon.Play))
        // Alle Sender follows the optional current-list entry, so it is at index 0 or 1 depending
        // on that entry.
        out.add(GuideCat("Alle Sender", all, AIcon.Grid))
        // Favourites and saved lists keep their own id order; ids with no channel in all are
        // dropped, and a category left empty is skipped.
        val byId = all.associateBy { it.id }
        val favs = Library.favs.mapNotNull { byId[it] }
        if (favs.isNotEmpty()) out.add(GuideCat("Favoriten", favs, AIcon.Star))
        // toList iterates over a copy, so the loop does not walk the live lists object while it is
        // read.
        ChannelLists.lists.toList().forEach { l ->
            val chs = l.ids.mapNotNull { byId[it] }
            if (chs.isNotEmpty()) out.add(GuideCat(l.name, chs, AIcon.Lists))
        }
        // Gruppen aus der Senderliste, nur wenn es mehr als eine gibt.
        val groups = all.groupBy { it.group }
        // groupBy keeps groups in order of first appearance; with a single group no group entries
        // are added, because it would repeat Alle Sender.
        if (groups.size > 1) groups.forEach { (g, chs) -> out.add(GuideCat(g, chs, null)) }
        return out
    }

/**
 * Shows one category with icon, name and channel count. Focus is tracked locally to draw the
 * highlight, and the Left key is consumed and passed to onLeft.
 */
@Composable
fun GuideCatRow(cat: GuideCat, sel: Boolean, modifier: Modifier, onFocus: () -> Unit, onLeft: () -> Unit, onClick: () -> Unit) {
    // Focused takes precedence over selected when background and border are chosen.
    val f = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(modifier.fillMaxWidth()
        .clip(shape)
        .background(if (f.value) rowFocus else if (sel) accent1.copy(alpha = 0.18f) else Color.Transparent)
        .border(if (f.value) DS.border else 1.dp, if (f.value) accent2 else if (sel) accent1.copy(alpha = 0.55f) else Color.Transparent, shape)
        .onFocusChanged(remember(onFocus) { { s: FocusState -> f.value = s.isFocused; if (s.isFocused) onFocus() } })
        .onPreviewKeyEvent(remember(onLeft) { { e: KeyEvent -> if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) { onLeft(); true } else false } })
        .clickable(onClick = onClick)
        .padding(horizontal = 10.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The favourites star is always gold; other icons take the accent only when selected, and
        // group entries have no icon.
        if (cat.icon != null) AppIcon(cat.icon, if (cat.icon == AIcon.Star) DS.gold else if (sel) accent1 else muted, size = 15.dp)
        Text(cat.name, color = Color.White, fontSize = 14.sp, fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f), raw = cat.icon == null || cat.icon == AIcon.Lists)
        // The count is the number of channels the category will show in the grid.
        Text(cat.items.size.toString(), color = muted, fontSize = 13.sp, raw = true)
    }
}

/**
 * Shows the focused programme: a status badge, channel, times, duration, a reminder bell, the
 * title, a progress bar while it is live, and the description.
 */
@Composable
fun GuideDetailPanel(entry: EpgEntry?, item: Item?, nowSec: Long, modifier: Modifier) {
    val acc = accent1
    Row(
        modifier
            .clip(shape = RoundedCornerShape(DS.radiusL))
            .background(color = Color(268435455))
            .border(1.dp, Color(352321535), RoundedCornerShape(DS.radiusL))
            .padding(horizontal = 18.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            if (entry != null && item != null) {
                // live uses a half-open range, so at exactly entry.end the programme counts as
                // played, not live.
                val live = nowSec >= entry.start && nowSec < entry.end
                val played = entry.end <= nowSec                                     // schon gelaufen?
                // The archive check runs only for programmes that have already ended.
                val canArch = played && Catchup.canPlay(item, entry, nowSec)         // 📼 abruf­bar?
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The badge goes by the first case that matches: live, in archive, ended,
                    // starting within 180 minutes, otherwise the day. A start 1500 s ahead shows
                    // "in 25 Min"; the division truncates, so 90 s ahead shows "in 1 Min".
                    Text(
                        when {
                            live -> "JETZT"
                            canArch -> "IM ARCHIV"
                            played -> "BEENDET"
                            (entry.start - nowSec) / 60 < 180 -> "in ${(entry.start - nowSec) / 60} Min"
                            else -> dayLabel(entry.start)
                        },
                        Modifier
                            .clip(RoundedCornerShape(DS.radiusXs))
                            .background(if (live) acc else Color(788529151))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = if (live) onAccent else Tok.textMid,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    Text(
                        item.title,
                        Modifier.weight(1f, fill = false),
                        color = PT.t2,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        noTranslate = true,
                    )
                    Text(
                        "·  ${hhmm(entry.start)} – ${hhmm(entry.end)}",
                        color = PT.t2,
                        fontSize = 13.sp,
                        maxLines = 1,
                        style = TNUM,
                        noTranslate = true,
                    )
                    Text("·  ${(entry.end - entry.start) / 60} Min", color = PT.t2, fontSize = 13.sp, maxLines = 1)
                    if (Reminders.isSet(item.id, entry.start))
                        AppIcon(AIcon.Bell, tint = accent2, size = 14.dp)
                }
                Text(entry.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis, maxLines = 1, noTranslate = true)
                if (live) {
                    // The divisor is at least 1, so a zero-length entry does not divide by zero;
                    // the fraction is clamped to 0..1 for the bar.
                    val frac = (nowSec - entry.start).toFloat() /
                        (entry.end - entry.start).coerceAtLeast(1)
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.weight(1f).height(4.dp).clip(RoundedCornerShape(50))
                                .background(DS.overlay3), contentAlignment = Alignment.TopStart,
                        ) { Box(Modifier.fillMaxWidth(frac.coerceIn(0f, 1f)).fillMaxHeight().background(acc)) }
                        // Remaining minutes are truncated and never shown as negative.
                        Text(
                            "noch ${((entry.end - nowSec) / 60).coerceAtLeast(0)} Min",
                            color = accent2,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            style = TNUM,
                        )
                    }
                }
                // A blank description leaves no empty text line; longer ones are cut after four
                // lines.
                if (entry.desc.isNotBlank()) {
                    Text(
                        entry.desc,
                        color = DS.textSoft,
                        fontSize = 14.sp,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        noTranslate = true,
                    )
                }
                // The weighted spacer pushes everything above it to the top of the panel.
                Spacer(Modifier.weight(1f))
            } else {
                Text("TV-Guide", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                Text("Wähle eine Sendung mit den Pfeiltasten, OK schaltet auf den Sender.", color = PT.t2, fontSize = 14.sp)
                Text("Zurück: zum Sender, dann zur Kategorie, dann schließen.", color = muted, fontSize = 13.sp)
            }
        }
    }
}

/** Beschreibt, was OK auf der fokussierten Zeile tut. */
fun guideOkAction(e: EpgEntry?, ch: Item?, nowSec: Long): String = when {
    // Returns the label for the OK hint. The reminder check comes before the archive check, so a
    // programme that allows a reminder is never labelled as archive.
    e == null || ch == null -> "Ansehen / Erinnerung"
    ReminderLogic.canRemind(e.start, nowSec) ->
        if (Reminders.isSet(ch.id, e.start)) "Erinnerung löschen" else "Erinnerung setzen"
    e.end <= nowSec && Catchup.canPlay(ch, e, nowSec) -> "Aus dem Archiv ansehen"
    else -> "Ansehen"
}

// Grundton der Programm-Blöcke
private val BlockBase = Color(0xFF1C202B)
// vergangene Sendungen ohne Catch-up
private val BlockPast = Color(0xFF15181F)
// Blockrahmen
private val BlockLine = Color(0xFF2A2F3B)

/** Reihen-Zeile: Sender-Spalte + Sendungen. Öffnen erfolgt über onPick. */
@Composable
internal fun GuideRow(
    ch: Item, current: Boolean,
    winStart: Long,
    viewMin: Int,
    dpm: Float,
    nowSec: Long,
    rowH: Dp,
    hidePast: Boolean,
    cellReq: FocusRequester,
    onInfo: (EpgEntry) -> Unit,
    onShift: (EpgEntry) -> Unit,
    onBlock: (Boolean, FocusRequester) -> Unit,
    onClose: () -> Unit,
    onArchive: (EpgEntry) -> Unit,
    onPick: () -> Unit
) {
    // Draws one channel: a focusable channel cell, then the channel's programmes placed by time in
    // a clipped box. Each focus change reports the channel row through onBlock and the programme
    // through onInfo and onShift, and Left/Right move between neighbouring programmes.
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // The catch-up info is recomputed when the channel or Catchup.version changes.
    val info = remember(ch.id, com.gallera.stream.Catchup.version) { com.gallera.stream.Catchup.of(ch) }
    // entries stays null until EpgFull.get returns; the grid uses that to show a loading text
    // instead of "Kein Programm verfügbar".
    val entries by produceState<List<EpgEntry>?>(initialValue = null, ch.id) {
        value = EpgFull.get(ch)}
    // When hidePast is on, ended programmes stay only if catch-up can still play them; otherwise
    // past programmes stay and are drawn dimmed.
    val shown = remember(entries, hidePast, info) {
        val cleaned = cleanEpg(entries ?: emptyList())
        if (hidePast) cleaned.filter { it.end > nowSec || com.gallera.stream.CatchupLogic.canPlay(info, it.start, it.end, nowSec) } else cleaned
    }
    // Holds one FocusRequester per programme start; a new map is made whenever the shown list
    // changes.
    val reqs = remember(shown) { HashMap<Long, FocusRequester>() }
    // endSec lies two hours past the visible right edge: with viewMin 150 it is winStart + 270 ×
    // 60 = winStart + 16200.
    val endSec = winStart + (viewMin + 120) * 60L
    Row(Modifier.height(rowH).padding(vertical = 3.dp)) {
        // Sender-Spalte
        var chanFocus by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(DS.radiusS)
        // cellReq lets other rows and the programme cells move focus back to this channel cell.
        Row(Modifier.focusRequester(cellReq).width(208.dp).fillMaxHeight()
                    .padding(end = 8.dp)
                .clip(shape)
                .background(
                    if (chanFocus) accent1.copy(alpha = 0.30f)
                    else if (current) DS.overlay2 else Color(0x12FFFFFF))
                .border(if (chanFocus) DS.border else 1.dp, if (chanFocus) accent1 else Color(0x0FFFFFFF), shape)
                .onFocusChanged {
                    // On gaining focus the channel cell reports its first shown programme, so the
                    // detail panel and window follow; it reports nothing if the channel has no
                    // programmes.
                    onBlock(it.hasFocus, cellReq)
                    if (it.hasFocus) shown.firstOrNull()?.let { e -> onInfo(e); onShift(e) }
                    chanFocus = it.hasFocus
                }
                .onPreviewKeyEvent {
                    // Left on the channel cell closes the guide through onClose and consumes the
                    // key.
                    if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) { onClose(); true } else false
                }.clickable(onClick = onPick).padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(38.dp).clip(RoundedCornerShape(DS.radiusXs)).background(DS.overlay2),
                    contentAlignment = Alignment.Center) {
                    // Without a logo the box stays empty.
                    ch.logo?.let { AsyncImage(it, null, Modifier.fillMaxSize().padding(3.dp), contentScale = ContentScale.Fit) }
                }
                Text(ch.title, color = Color.White, fontSize = 14.sp,
                    fontWeight = if (current || chanFocus) FontWeight.ExtraBold else FontWeight.Medium,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        // Programm-Zellen
        Box(Modifier.weight(1f).fillMaxHeight().clipToBounds()) {
            // Programmes overlapping from two hours before winStart up to endSec are composed; the
            // rest are skipped. Cells left of the box are cut off by clipToBounds.
            val windowEntries = remember(shown, winStart, endSec) { shown.filter { it.end > winStart - 7200 && it.start < endSec } }
            if (windowEntries.isEmpty()) Text(if (entries == null) "lädt …" else "Kein Programm verfügbar",
                color = muted, fontSize = 13.sp,
                modifier = Modifier.padding(start = 8.dp).align(Alignment.CenterStart))
            // Each cell is keyed by its start, so focus and state stay with the programme when the
            // window moves.
            windowEntries.forEach { e -> key(e.start) {
                // With dpm 5, a 30-minute programme starting 60 minutes after winStart gets x =
                // 300 dp and width 150 − 3 = 147 dp; the 3 dp leaves a gap to the next cell.
                val x = (e.start - winStart) / 60f * dpm
                // The width is at least 3 dp, so very short programmes stay visible, and at most
                // 6000 dp.
                var w = ((e.end - e.start) / 60f * dpm - 3f).coerceIn(3f, 6000f)
                val isNow = nowSec >= e.start && nowSec < e.end
                val isPast = e.end <= nowSec
                var focused by remember { mutableStateOf(false) }
                val hasRem = Reminders.isSet(ch.id, e.start)
                // past means ended and still playable from catch-up; ended programmes without
                // catch-up get the darker BlockPast colour.
                val past = isPast && com.gallera.stream.CatchupLogic.canPlay(info, e.start, e.end, nowSec)
                // A focused cell widens to at least 200 dp, and its higher zIndex draws it over
                // the next cell.
                if (focused) w = maxOf(w, 200f)
                // prog is the elapsed fraction of a running programme (0 otherwise) and sets the
                // width of the bottom progress bar.
                val prog = if (isNow) ((nowSec - e.start).toFloat() / (e.end - e.start)).coerceIn(0f,1f) else 0f
                val r = reqs.getOrPut(e.start) { FocusRequester() }
                val cellShape = RoundedCornerShape(DS.radiusS)
                Box(Modifier.offset(x.dp).zIndex(if (focused) 2f else 0f)
                        .width(w.dp).fillMaxHeight().clip(cellShape)
                        .then(
                            if (focused) Modifier.background(
                                Brush.horizontalGradient(listOf(
                                    lerp(BlockBase, accent1, 0.62f),
                                    lerp(BlockBase, accent1, 0.42f)
                                ))
                            ) else if (isNow) Modifier.background(lerp(BlockBase, accent1, 0.16f)) else Modifier.background(if (isPast && !past) BlockPast else BlockBase)
                        )
                        .border(if (focused) 2.dp else 1.dp,
                            if (focused) accent1 else if (isNow) lerp(BlockBase, accent1, 0.4f) else BlockLine,
                            cellShape)
                        .focusRequester(r)
                        // Links/Rechts springen zur Nachbarsendung; Links an der ersten Sendung geht zur Sender-Spalte.
                        .onPreviewKeyEvent(remember(e, shown, onShift, scope, reqs, cellReq) {
                            { ev: KeyEvent ->
                                if (ev.type != KeyEventType.KeyDown) false
                                else {
                                    // The position is found by start time in the full shown list,
                                    // so neighbours outside the composed window can still be
                                    // targeted.
                                    val j = shown.indexOfFirst { it.start == e.start }
                                    when (ev.key) {
                                        Key.DirectionLeft -> {
                                            val prev = shown.getOrNull(j - 1)
                                            when {
                                                // Left from any cell but the first focuses the
                                                // previous programme; from the first it returns to
                                                // the channel cell.
                                                prev != null -> { reqs[prev.start]?.requestFocus(); true }
                                                j == 0 -> { cellReq.requestFocus(); true }
                                                else -> false
                                            }
                                        }
                                        // Right focuses the next programme; at the last one the
                                        // key is not consumed.
                                        Key.DirectionRight -> (if (j >= 0) shown.getOrNull(j + 1) else null)
                                            ?.let { reqs[it.start]?.requestFocus(); true } ?: false
                                        else -> false
                                    }
                                }
                            }
                        })
                        .onFocusChanged {
                            // Focus changes report the row to onBlock and, on gain, hand this
                            // programme to onInfo and onShift.
                            onBlock(it.hasFocus, cellReq)
                            if (it.hasFocus) { onInfo(e); onShift(e) }
                            focused = it.hasFocus
                        }
                        .clickable { onCellClick(e, ctx, ch, info, onArchive, onPick) }.padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.CenterStart) {
                    // The reminder bell and the catch-up icon share the top-end corner; the
                    // catch-up icon needs at least 30 dp.
                    if (hasRem) AppIcon(AIcon.Bell,
                        if (focused) Color.White else accent2,
                        Modifier.align(Alignment.TopEnd), size = 13.dp)
                    if (past && w >= 30f) AppIcon(AIcon.Catchup,
                        if (focused) Color.White else accent2,
                        Modifier.align(Alignment.TopEnd), size = 13.dp)
                    // The time range needs 44 dp and the title 72 dp, so narrow cells show only
                    // colour.
                    if (w >= 44f) Column {
                        if (w >= 72f) Text(e.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 13.sp,
                            color = if (isPast && !past && !focused) Color(0xFF9AA0B2) else Color.White, fontWeight = FontWeight.SemiBold,
                            verbatim = true)
                        Text("${hhmm(e.start)} – ${hhmm(e.end)}", color = if (focused) Color(0xE6FFFFFF) else muted,
                            fontSize = 13.sp, maxLines = 1, style = TNUM, verbatim = true)
                    }
                    // The bar width is the cell width times the elapsed fraction: for a 147 dp
                    // cell that is half over, about 73 dp.
                    if (isNow) Box(Modifier.align(Alignment.BottomStart).height(3.dp).width((w * prog).dp)
                        .background(if (focused) Color.White else accent1))
                }
            } }
            // Jetzt-Linie
            val nowX = (nowSec - winStart) / 60f * dpm
            // The now line is drawn only when the current time falls strictly inside the visible
            // minutes.
            if (nowX > 0 && nowX < viewMin * dpm) Box(Modifier.offset(nowX.dp).width(2.dp).fillMaxHeight().background(accent2.copy(alpha = 0.8f)))
        }
    }
}

/**
 * Acts on a click by time: a running programme plays the channel, a started one with catch-up info
 * opens the archive, and a future one toggles a reminder. Nothing happens if the context is not an
 * Activity.
 */
private fun onCellClick(e: EpgEntry, ctx: Context, ch: Item,
                        info: com.gallera.stream.CatchupInfo?, onArchive: (EpgEntry) -> Unit, onPick: () -> Unit) {
    val conf = ctx as? android.app.Activity ?: return
    when {
        // Times are compared in milliseconds here; the programme runs when start ≤ now < end.
        e.end*1000 > System.currentTimeMillis() && e.start*1000 <= System.currentTimeMillis() -> onPick()
        // A running show was caught above, so a start in the past here means the show has ended.
        info != null && e.start <= System.currentTimeMillis()/1000 -> onArchive(e)
        // Only programmes that have not started yet can get a reminder.
        e.start*1000 > System.currentTimeMillis() -> {
            // The state is read before the toggle, so the toast reports the new state.
            val was = Reminders.isSet(ch.id, e.start)
            Reminders.toggle(conf, ch, e)
            android.widget.Toast.makeText(conf, if (was) "Erinnerung entfernt" else "Erinnerung gesetzt", android.widget.Toast.LENGTH_SHORT).show()}
    }
}

/**
 * Draws one hint: a chip with the optional key label and the key icons, then the description.
 */
@Composable
fun GuideHint(key: String?, text: String, keys: Array<AIcon>) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(7.dp)) {
        Row(modifier = Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(Color(0x2EFFFFFF)).padding(horizontal = 6.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            if (key != null) Text(key, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 2.dp))
            keys.forEach { AppIcon(it, tint = Color.White, size = 14.dp) }
        }
        Text(text, color = Muted, fontSize = 13.sp)
    }
}

// Back in the guide: an open menu first, then from the grid to the categories, then close.
private fun guideCloseAction(onClose: () -> Unit, catOpen: MutableState<Boolean>, menuFor: MutableState<EpgEntry?>,
                             firstFocus: FocusRequester, inCats: MutableState<Boolean>) {
    // Back first clears an open programme menu, then moves focus to the category column, and
    // closes the guide only when focus is already there or cannot move.
    when {
        menuFor.value != null -> menuFor.value = null
        // inCats and catOpen are set only when the focus request succeeds, so a failed request
        // falls through to onClose.
        !inCats.value && runCatching { firstFocus.requestFocus() }.isSuccess -> { inCats.value = true; catOpen.value = true }
        else -> onClose()
    }
}

// Category column of the guide.
private fun guideCategoryList(listRow: List<GuideCat>, firstFocus: FocusRequester, onClose: () -> Unit, focus: FocusRequester,
                              catIndex: MutableIntState, inCats: MutableState<Boolean>, catOpen: MutableState<Boolean>, scope: LazyListScope) {
    // Builds the item content once per call and uses it for one lazy item per category index.
    val content = GuideCatItemContent(listRow, firstFocus, onClose, focus, catIndex, inCats, catOpen)
    scope.items(listRow.size) { i -> content(this, i) }
}

// Programme grid: one GuideRow per channel; zoom is dp per minute, the visible minutes follow the width.
@Composable
private fun guideBody(zoom: Float, viewMin: MutableIntState, sorted: List<Item>, listState: LazyListState, startIdx: Int,
                      focus: FocusRequester, curId: String, rowH: Int, archStart: Long, winAnchor: Long, onClose: () -> Unit,
                      onArchive: (Item, EpgEntry) -> Unit, onPickIn: ((Item, List<Item>) -> Unit)?, onPick: (Item) -> Unit,
                      listRow: List<GuideCat>, catIndex: MutableIntState, maxSpan: Long, winStep: MutableLongState,
                      nowSec: MutableLongState, infoFor: MutableState<EpgEntry?>, infoItem: MutableState<Item?>,
                      catOpen: MutableState<Boolean>, inCats: MutableState<Boolean>, menuFor: MutableState<EpgEntry?>,
                      firstFocus: FocusRequester, box: BoxWithConstraintsScope) {
    // The grid's minute span is the width less the 208 dp channel column, divided by dp per
    // minute: (1200 − 208) / 5 gives 198 minutes, never fewer than 30.
    LaunchedEffect(box.maxWidth, zoom) { viewMin.intValue = ((box.maxWidth.value - 208f) / zoom).toInt().coerceAtLeast(30) }
    // inBlock and rowReq are remembered here so all rows built by GuideItemContent share them
    // across recompositions.
    val inBlock = remember { mutableStateOf(false) }
    val rowReq = remember { mutableStateOf<FocusRequester?>(null) }
    val content = GuideItemContent(sorted, startIdx, focus, curId, zoom, rowH, archStart, winAnchor, onClose, onArchive, onPickIn,
        sorted, onPick, winStep, viewMin, nowSec, infoFor, infoItem, maxSpan, inBlock, inCats, rowReq, firstFocus)
    LazyColumn(Modifier.fillMaxSize(), state = listState) {
        // Keys combine id and position, so a channel that appears twice in a list still gets two
        // distinct keys.
        items(sorted.size, key = { sorted[it].id + "#" + it }) { i -> content(this, i) }
    }
    // Each new channel list, such as after a category switch, asks for grid focus again;
    // runCatching absorbs a failure while the requester is not attached.
    LaunchedEffect(sorted) { runCatching { focus.requestFocus() } }
}

/** The request that plays a past programme from catch-up; null when the channel has no archive for it. */
fun archiveReq(ch: Item, e: EpgEntry): PlayReq? = Catchup.urlFor(ch, e)?.let {
    // The title joins channel and programme names; the archive reference carries the channel and
    // the programme entry.
    PlayReq(ch.title + " · " + e.title, it, ch.id, false, 0L, archive = ArchiveRef(ch.id, ch.title, e))
}

/** The menu's EPG entry: the guide over all live channels. */
@Composable
fun GuideTab(onClose: () -> Unit, onPlay: (PlayReq) -> Unit) {
    // Shows only live channels from the playlist in the guide.
    val all = PlaylistStore.channels
    val live = remember(all) { all.filter { it.kind == Kind.LIVE } }
    val focus = remember { FocusRequester() }
    // Back goes to the guide's own handler while one is registered, otherwise straight to onClose.
    androidx.activity.compose.BackHandler { (GuideBack.handler ?: onClose)() }
    // Archive clicks play the catch-up request when one exists; picking a channel plays its live
    // request.
    Guide(live, ZapContext.list.firstOrNull()?.id ?: "", focus, onClose, { ch, e -> archiveReq(ch, e)?.let(onPlay) }) { onPlay(liveReq(it)) }
}
