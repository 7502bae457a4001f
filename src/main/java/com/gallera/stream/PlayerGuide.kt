package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.abs
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// TV-Guide: Kopf mit Uhr und Schaltern, Detail-Panel, Kategorien, Programmraster und Hinweiszeile.
@Composable fun Guide(list: List<Item>, curId: String, focus: FocusRequester, onClose: () -> Unit,
                      onArchive: (Item, EpgEntry) -> Unit = ::guideNoInfo,
                      all: List<Item> = list, onPickIn: ((Item, List<Item>) -> Unit)? = null, onPick: (Item) -> Unit) {
    val ctx = LocalContext.current; GuidePrefs.init(ctx)
    // This is remembered once, so winAnchor and archStart stay fixed while nowSec ticks; the
    // grid's time origin does not drift during the session.
    val nowSec0 = remember { System.currentTimeMillis() / 1000 }
    // Start the window half an hour back, then floor it to a half-hour boundary. For example,
    // nowSec0 = 40020 gives winStart 38220, and 38220 % 1800 = 420, so winAnchor is 37800.
    val winStart = nowSec0 - 1800; val winAnchor = winStart - (winStart % 1800)
    val catchupVersion = Catchup.version
    // Reading Catchup.version as a key recomputes maxDays when catchup data changes, not only when
    // the list does.
    val maxDays = remember(list, catchupVersion) { Catchup.maxDays(list) }
    // With maxDays = 0, archStart equals winAnchor and no archive range exists. With 7 days it
    // reaches 604800 s before the anchor.
    val archStart = winAnchor - (maxDays * 86400L)   // Archiv-Startpunkt
    val nowSec = remember { mutableLongStateOf(nowSec0) }
    // Live-Uhr: eigene 30-s-Ticker-Coroutine hält „Jetzt"-Rand und Balken frisch.
    LaunchedEffect(Unit) { while (true) { delay(30_000); nowSec.longValue = System.currentTimeMillis() / 1000 } }
    val days = listOf(3.5f, 5f, 8f); val dayLabels = listOf("Klein", "Mittel", "Groß")
    val sizeLabels = listOf("Kompakt", "Normal", "Groß"); val sizeRow = listOf(54, 66, 82)
    // Both prefs are used as indices into three-entry lists, so they must stay within 0..2.
    val zoom = days[GuidePrefs.zoom]; val rowH = sizeRow[GuidePrefs.rowSize]
    val viewMin = remember { mutableIntStateOf(150) }
    val winStep = remember { mutableLongStateOf(winAnchor) }
    val infoFor = remember { mutableStateOf<EpgEntry?>(null) }; val infoItem = remember { mutableStateOf<Item?>(null) }
    val catOpen = remember { mutableStateOf(false) }; val inCats = remember { mutableStateOf(false) }
    val menuFor = remember { mutableStateOf<EpgEntry?>(null) }; val menuOpen = remember { mutableStateOf(false) }
    val searchOpen = remember { mutableStateOf(false) }
    // Favoriten- und Listenzahl halten das Kategoriemenü live
    val favCount = Library.favs.size; val listCount = ChannelLists.lists.size
    // Sender-Liste mit Genre-Kategorien
    val listRow = remember(list, all, favCount, listCount) { guideCategories(list, all) }
    val catIndex = remember { mutableIntStateOf(0) }
    // A stale catIndex past the end of listRow falls back to the full list instead of failing.
    val activeItems = listRow.getOrNull(catIndex.intValue)?.items ?: list
    val firstFocus = remember { FocusRequester() }
    val sorted = activeItems
    // If curId is not in this category, indexOfFirst gives -1, so the focus start falls back to
    // the first row.
    val startIdx = sorted.indexOfFirst { it.id == curId }.coerceAtLeast(0)
    // eigener Scrollzustand je Kategorie, eine Zeile Vorlauf vor dem laufenden Sender
    val listState = key(catIndex.intValue) { rememberLazyListState(maxOf(startIdx - 1, 0)) }
    // Sender nahe dem laufenden zuerst vorwärmen: höchstens 80, in Paketen zu 8
    LaunchedEffect(sorted) {
        // The stable sort keeps the lower index first on equal distance. coroutineScope waits for
        // each batch of 8 before starting the next, and a new category cancels the remaining
        // batches.
        sorted.indices.sortedBy { abs(it - startIdx) }.map { sorted[it] }.take(80).chunked(8).forEach { b ->
            coroutineScope { guideWarmUp(b) }
        }
    }
    val closeAll: () -> Unit = { guideCloseAction(onClose, catOpen, menuFor, firstFocus, inCats) }
    // The back handler is registered only once, so it reads closeAll through this state to always
    // run the latest lambda.
    val closeRef = rememberUpdatedState(closeAll)
    DisposableEffect(Unit) { guideRegisterBack(closeRef, this) }
    // Zoomwechsel: geöffnete Sendung wieder ins sichtbare Fenster schieben
    LaunchedEffect(GuidePrefs.zoom) {
        // The 172800L span must match the value passed to jumpNow and guideBody, or the shift and
        // the grid disagree on the window size.
        infoFor.value?.let { guideShiftFor(archStart, winAnchor, 172800L, viewMin, winStep, it) }
    }
    if (searchOpen.value) {
        GuideSearchDialog(all, { guideOnSearchPick(onPickIn, all, onPick, searchOpen, it) }, { guideCloseSearch(searchOpen) })
    }
    Column(Modifier.fillMaxSize().drawBehind { guideDrawBackdrop(this) }
        .padding(start = 24.dp, end = 24.dp, top = 14.dp, bottom = 10.dp)) {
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
                        Text(dayLabel(nowSec.longValue), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, raw = true)
                        Box(Modifier.width(1.dp).height(14.dp).background(Color(0x44FFFFFF)))
                        Text(hhmm(nowSec.longValue), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, style = TNUM, raw = true)
                    }
                    SmallPill("Suche", icon = AIcon.Edit, onClick = { openSearch(searchOpen) })
                    SmallPill("Jetzt", icon = AIcon.Dot, onClick = { jumpNow(archStart, winAnchor, 172800L, nowSec, viewMin, winStep, focus) })
                    Box {
                        SmallPill("", icon = AIcon.Gear, onClick = { toggleMenu(menuOpen) })
                        if (menuOpen.value) {
                            val menuFirst = remember { FocusRequester() }
                            // requestFocus throws when the requester is not yet attached to a
                            // node; the popup may not be laid out on the first frame.
                            LaunchedEffect(Unit) { runCatching { menuFirst.requestFocus() } }
                            Popup(alignment = Alignment.TopStart, offset = IntOffset(0, 80),
                                onDismissRequest = { closeMenu(menuOpen) }, properties = PopupProperties(focusable = true)) {
                                guideMenuContent(dayLabels, menuFirst, ctx, sizeLabels, nowSec)
                            }
                        }
                    }
                }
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
                guideCategoryList(listRow, firstFocus, onClose, focus, catIndex, inCats, catOpen, this)
            }
            Spacer(Modifier.width(12.dp))
            // Programmraster
            BoxWithConstraints(Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(DS.radiusL))
                .background(Color(0x0AFFFFFF)).padding(horizontal = 8.dp, vertical = 6.dp)) {
                // Pass the same archStart and winAnchor that the header uses, so the "Jetzt" jump
                // and the grid share one time origin.
                guideBody(zoom, viewMin, sorted, listState, startIdx, focus, curId, rowH, archStart, winAnchor,
                    onClose, onArchive, onPickIn, onPick, listRow, catIndex, 172800L, winStep, nowSec,
                    infoFor, infoItem, catOpen, inCats, menuFor, firstFocus, this)
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
            GuideHint(null, "Sendungen", arrayOf(AIcon.Left, AIcon.Right)); GuideHint(null, "Sender", arrayOf(AIcon.Up, AIcon.Down))
            GuideHint("OK", guideOkAction(infoFor.value, infoItem.value, nowSec.longValue), emptyArray())
            // Day stepping only has a target when some channel offers catchup, so the hint is
            // hidden at maxDays = 0.
            if (maxDays > 0) GuideHint(null, "1 Tag", arrayOf(AIcon.Rewind, AIcon.FastForward))
            GuideHint("Zurück", "Sender, Kategorie, schließen", emptyArray())
        }
    }
}
