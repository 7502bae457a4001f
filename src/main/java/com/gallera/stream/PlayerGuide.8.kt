package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage

// Grundton der Programm-Blöcke
private val BlockBase = Color(0xFF1C202B)
// vergangene Sendungen ohne Catch-up
private val BlockPast = Color(0xFF15181F)
// Blockrahmen
private val BlockLine = Color(0xFF2A2F3B)

/** Reihen-Zeile: Sender-Spalte + Sendungen. Öffnen erfolgt über onPick. */
@Composable
private fun GuideRow(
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
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // Recomputed when the channel or Catchup.version changes.
    val info = remember(ch.id, com.gallera.stream.Catchup.version) { com.gallera.stream.Catchup.of(ch) }
    // Null means still loading and shows "lädt …". An empty list shows "Kein Programm verfügbar".
    val entries by produceState<List<EpgEntry>?>(initialValue = null, ch.id) {
        value = EpgFull.get(ch)}
    val shown = remember(entries, hidePast, info) {
        val cleaned = cleanEpg(entries ?: emptyList())
        // Ended shows stay only if catch-up can still play them.
        if (hidePast) cleaned.filter { it.end > nowSec || com.gallera.stream.CatchupLogic.canPlay(info, it.start, it.end, nowSec) } else cleaned
    }
    // The map is rebuilt whenever the list changes, so no requester outlives its list. Shows with
    // equal start times share one requester.
    val reqs = remember(shown) { HashMap<Long, FocusRequester>() }
    // This draws two hours past the visible span. With viewMin 180 it covers 300 minutes after
    // winStart.
    val endSec = winStart + (viewMin + 120) * 60L
    Row(Modifier.height(rowH).padding(vertical = 3.dp)) {
        // Sender-Spalte
        var chanFocus by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(DS.radiusS)
        Row(Modifier.focusRequester(cellReq).width(208.dp).fillMaxHeight()
                    .padding(end = 8.dp)
                .clip(shape)
                .background(
                    if (chanFocus) accent1.copy(alpha = 0.30f)
                    else if (current) DS.overlay2 else Color(0x12FFFFFF))
                .border(if (chanFocus) DS.border else 1.dp, if (chanFocus) accent1 else Color(0x0FFFFFFF), shape)
                .onFocusChanged {
                    onBlock(it.hasFocus, cellReq)
                    // Focusing the channel reports its first listed show to the info and shift
                    // callbacks.
                    if (it.hasFocus) shown.firstOrNull()?.let { e -> onInfo(e); onShift(e) }
                    chanFocus = it.hasFocus
                }
                .onPreviewKeyEvent {
                    // Left on the channel column closes the guide and consumes the key.
                    if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) { onClose(); true } else false
                }.clickable(onClick = onPick).padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(38.dp).clip(RoundedCornerShape(DS.radiusXs)).background(DS.overlay2),
                    contentAlignment = Alignment.Center) {
                    ch.logo?.let { AsyncImage(it, null, Modifier.fillMaxSize().padding(3.dp), contentScale = ContentScale.Fit) }
                }
                Text(ch.title, color = Color.White, fontSize = 14.sp,
                    fontWeight = if (current || chanFocus) FontWeight.ExtraBold else FontWeight.Medium,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        // Programm-Zellen
        Box(Modifier.weight(1f).fillMaxHeight().clipToBounds()) {
            // Shows overlapping from up to 7200 s (two hours) before winStart are kept, so a long
            // running show still gets its block.
            val windowEntries = remember(shown, winStart, endSec) { shown.filter { it.end > winStart - 7200 && it.start < endSec } }
            if (windowEntries.isEmpty()) Text(if (entries == null) "lädt …" else "Kein Programm verfügbar",
                color = muted, fontSize = 13.sp,
                modifier = Modifier.padding(start = 8.dp).align(Alignment.CenterStart))
            windowEntries.forEach { e ->
                val x = (e.start - winStart) / 60f * dpm
                // There is a 3 dp gap between blocks. At dpm 4, a 30-minute show gives 117 dp. The
                // width is clamped to 3–6000.
                var w = ((e.end - e.start) / 60f * dpm - 3f).coerceIn(3f, 6000f)
                val isNow = nowSec >= e.start && nowSec < e.end
                val isPast = e.end <= nowSec
                var focused by remember { mutableStateOf(false) }
                val hasRem = Reminders.isSet(ch.id, e.start)
                // An ended show without playable catch-up is drawn dimmed as BlockPast.
                val past = isPast && com.gallera.stream.CatchupLogic.canPlay(info, e.start, e.end, nowSec)
                // A focused block grows to at least 200 dp so its text fits. zIndex 2 draws it
                // over its neighbours.
                if (focused) w = maxOf(w, 200f)
                // isNow guarantees end > start, so the division is safe. 15 minutes into a
                // 60-minute show gives 0.25.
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
                                    // Shows are matched by start time, which is also the key into
                                    // reqs.
                                    val j = shown.indexOfFirst { it.start == e.start }
                                    when (ev.key) {
                                        Key.DirectionLeft -> {
                                            val prev = shown.getOrNull(j - 1)
                                            when {
                                                prev != null -> { reqs[prev.start]?.requestFocus(); true }
                                                // Only the first show hands focus to the channel
                                                // column. If the show was not found (j is -1), the
                                                // key is not consumed.
                                                j == 0 -> { cellReq.requestFocus(); true }
                                                else -> false
                                            }
                                        }
                                        // Right at the last show returns false and lets the event
                                        // through. Like Left, it reports the key as handled even
                                        // when the neighbour has no requester because it lies
                                        // outside the drawn window.
                                        Key.DirectionRight -> (if (j >= 0) shown.getOrNull(j + 1) else null)
                                            ?.let { reqs[it.start]?.requestFocus(); true } ?: false
                                        else -> false
                                    }
                                }
                            }
                        })
                        .onFocusChanged {
                            onBlock(it.hasFocus, cellReq)
                            if (it.hasFocus) { onInfo(e); onShift(e) }
                            focused = it.hasFocus
                        }
                        .clickable { onCellClick(e, ctx, ch, info, onArchive, onPick) }.padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.CenterStart) {
                    if (hasRem) AppIcon(AIcon.Bell,
                        if (focused) Color.White else accent2,
                        Modifier.align(Alignment.TopEnd), size = 13.dp)
                    if (past && w >= 30f) AppIcon(AIcon.Catchup,
                        if (focused) Color.White else accent2,
                        Modifier.align(Alignment.TopEnd), size = 13.dp)
                    // The time appears from 44 dp and the title from 72 dp.
                    if (w >= 44f) Column {
                        if (w >= 72f) Text(e.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 13.sp,
                            color = if (isPast && !past && !focused) Color(0xFF9AA0B2) else Color.White, fontWeight = FontWeight.SemiBold,
                            verbatim = true)
                        Text("${hhmm(e.start)} – ${hhmm(e.end)}", color = if (focused) Color(0xE6FFFFFF) else muted,
                            fontSize = 13.sp, maxLines = 1, style = TNUM, verbatim = true)
                    }
                    // The bar uses the current width, including the focus widening.
                    if (isNow) Box(Modifier.align(Alignment.BottomStart).height(3.dp).width((w * prog).dp)
                        .background(if (focused) Color.White else accent1))
                }
            }
            // Jetzt-Linie
            val nowX = (nowSec - winStart) / 60f * dpm
            // The now line is drawn only inside the visible span.
            if (nowX > 0 && nowX < viewMin * dpm) Box(Modifier.offset(nowX.dp).width(2.dp).fillMaxHeight().background(accent2.copy(alpha = 0.8f)))
        }
    }
}

private fun onCellClick(e: EpgEntry, ctx: Context, ch: Item,
                        info: com.gallera.stream.CatchupInfo?, onArchive: (EpgEntry) -> Unit, onPick: () -> Unit) {
    // Launching and toasts need an Activity. With any other context the click is ignored.
    val conf = ctx as? android.app.Activity ?: return
    when {
        // Times are epoch seconds, so they are scaled by 1000 to compare with the clock. The order
        // matters: a running show always opens the channel, even when catch-up exists.
        e.end*1000 > System.currentTimeMillis() && e.start*1000 <= System.currentTimeMillis() -> onPick()
        // A running show was caught above, so a start in the past here means the show has ended.
        // For this provider, a missing groupId or a failed URL does nothing. It does not fall
        // through to onArchive.
        info?.provider == com.gallera.stream.CatchupProvider.TVIP && e.start <= System.currentTimeMillis()/1000 -> {
            val g = info.groupId?.let { com.gallera.stream.gridCatchupUrl(it, e.start, conf) }?.getOrNull()
            if (g != null) com.gallera.stream.launchPlayer(conf, com.gallera.stream.PlayArgs(g, "${ch.title} · ${e.title}", channelId = ch.id, assetId = com.gallera.stream.Watchlist.makeAssetId(ch.id, e.start, e.end)))}
        info != null && e.start <= System.currentTimeMillis()/1000 -> {
            if (info.provider == com.gallera.stream.CatchupProvider.MADTV) com.gallera.stream.EpgFull.mark(ch.id, e.start)
            onArchive(e) }
        // Only future shows toggle a reminder. A past show without catch-up info matches no branch
        // and the click does nothing.
        e.start*1000 > System.currentTimeMillis() -> {
            // The state is read before toggling so the toast names the change just made.
            val was = Reminders.isSet(ch.id, e.start)
            Reminders.toggle(conf, ch, e)
            android.widget.Toast.makeText(conf, if (was) "Erinnerung entfernt" else "Erinnerung gesetzt", android.widget.Toast.LENGTH_SHORT).show()}
    }
}
