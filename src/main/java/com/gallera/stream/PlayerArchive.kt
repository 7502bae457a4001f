/*
 * Shows a three-column archive panel (channels, days, programmes) at the top end of the parent
 * box, operated by focus and direction keys. Focusing a channel row sets the selection, and the
 * archive entries for that channel then load asynchronously. The distinct day labels of those
 * entries fill the day column. The entries of the chosen day, sorted by start, fill the programme
 * column. FocusRequesters link the columns left and right, and a one-time effect moves focus into
 * the programmes when the playing channel is shown. Clicking a programme passes the channel and
 * entry to onPlay, and Left in the channel column calls onClose.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

/**
 * 3-Spalten-Archivbrowser in einem Panel:
 *
 *   Sender  →  Tag  →  Sendungen
 */
/** Tageslabel; Heute und Gestern bekommen einen Zusatz. */
private fun dayName(today: String, yesterday: String, day: String) = when (day) {
    // Labels are compared as strings, so day must come from the same dayLabel function as today
    // and yesterday. If day equals yesterday, the result is the translated "Gestern", the
    // separator and the label. Any other day is returned unchanged.
    today -> "${Lang.tr("Heute")}  ·  $day"
    yesterday -> "${Lang.tr("Gestern")}  ·  $day"
    else -> day
}

/**
 * Declared on BoxScope because the panel aligns itself TopEnd inside the caller's Box. The
 * caller's focus requester is attached only to the selected channel row, so it has a target only
 * while that row is composed in the lazy list.
 */
@Composable
internal fun BoxScope.ArchivePanel(
    current: Item?,
    channels: List<Item>,
    playingStart: Long?,
    focus: FocusRequester,
    onClose: () -> Unit,
    onPlay: (Item, EpgEntry) -> Unit,
) {
    // Sender-Spalte: der laufende Sender kommt vorne dazu, wenn er Archiv hat und in der Liste fehlt.
    val ch = remember(channels, current?.id) {
        // Only a current item that passes Catchup.has is considered for prepending.
        val c = current?.takeIf { Catchup.has(it) }
        when {
            c == null -> channels
            // Matching is by id, so a copy of the current item with the same id is not added
            // twice.
            channels.any { it.id == c.id } -> channels
            else -> listOf(c) + channels
        }
    }
    // Starts on the current item if it has catch-up, otherwise on the first channel, or null if
    // both are missing. It is remembered without keys, so later changes to channels or current do
    // not reset it. Only focusing a channel row changes it.
    var sel by remember { mutableStateOf(current?.takeIf { Catchup.has(it) } ?: ch.firstOrNull()) }
    // This is in seconds, as the 86400 subtraction for yesterday shows. It is re-read on every
    // recomposition, so the Heute and Gestern labels follow the clock.
    val now = System.currentTimeMillis() / 1000
    val today = dayLabel(now)
    val yesterday = dayLabel(now - 86400)

    // Keyed on the channel id, so each new selection restarts the producer and cancels the
    // previous load.
    val progs by produceState<List<EpgEntry>?>(null, sel?.id) {
        // Resetting to null first makes the day column show the loading text instead of the
        // previous channel's days. A null selection yields an empty list, which shows the "no past
        // programmes" text instead.
        value = null
        value = sel?.let { EpgFull.archive(it) } ?: emptyList()
    }
    // distinct keeps the order of first appearance, so the day order follows the order of the
    // archive list.
    val days = remember(progs) {
        (progs ?: emptyList()).map { dayLabel(it.start) }.distinct()
    }
    // Keyed on the channel id, so a manually chosen day is forgotten when the channel changes.
    var dayLbl by remember(sel?.id) { mutableStateOf<String?>(null) }
    // Gewählter Tag, sonst der Tag des laufenden Archivstreams, sonst der erste.
    val day = dayLbl?.takeIf { it in days }
        ?: playingStart?.takeIf { current?.id == sel?.id }?.let { dayLabel(it).takeIf { d -> d in days } }
        ?: days.firstOrNull()
    // Only entries whose start maps to the chosen day are kept, sorted ascending. When days is
    // empty, day is null, so the list is empty.
    val programs = remember(progs, day) { (progs ?: emptyList()).filter { dayLabel(it.start) == day }.sortedBy { it.start } }

    // fSelRow sits on the selected channel row. fDays sits on the selected day row, or on the
    // empty-state text. fProg sits on the programme at startIdx.
    val fSelRow = remember { FocusRequester() }
    val fDays = remember { FocusRequester() }
    val fProg = remember { FocusRequester() }
    // Clicking a channel also sets this flag, so the automatic jump never happens after the user
    // has entered the day column by hand.
    var autoEntered by remember { mutableStateOf(false) }
    // Einmalig direkt in die Sendungsspalte springen, wenn der laufende Sender gewählt ist.
    LaunchedEffect(programs) {
        // The jump is skipped if it already happened, if there is nothing to focus, or if the
        // shown channel is not the one playing.
        if (autoEntered || programs.isEmpty() || sel?.id != current?.id) return@LaunchedEffect
        autoEntered = true
        // Waits 80 ms so the lazy row carrying fProg can be composed. runCatching absorbs the
        // exception requestFocus throws when that requester is not attached.
        delay(80)
        runCatching { fProg.requestFocus() }
    }

    // Example: on a 720 dp high screen the height cap is 656 dp. A 1280 dp wide screen gives 1216
    // dp, which is clamped to 1120 dp; the width never drops below 600 dp.
    val panelH = (LocalConfiguration.current.screenHeightDp - 64).coerceAtLeast(260).dp
    val panelW = (LocalConfiguration.current.screenWidthDp - 64).coerceIn(600, 1120).dp
    Column(modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(top = PT.marginY, end = PT.marginY)
        .width(panelW)
        .heightIn(max = panelH)
        .clip(RoundedCornerShape(PT.panelRadius))
        .background(PT.panelBg)
        .border(1.dp, PT.panelBorder, RoundedCornerShape(PT.panelRadius))
        .padding(22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Titelzeile ──────────────────────────────────────────────────
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // Shows the selected channel's logo, or the catch-up icon when there is no logo.
            Box(Modifier.size(46.dp).clip(RoundedCornerShape(DS.radiusS)).background(DS.overlay2),
                contentAlignment = Alignment.Center) {
                val logo = sel?.logo
                if (logo != null) AsyncImage(model = logo, contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(5.dp), contentScale = ContentScale.Fit)
                else AppIcon(AIcon.Catchup, accent2, size = 24.dp)
            }
            Column(Modifier.weight(1f)) {
                Text("Archiv", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
                // Null parts are dropped before joining. The day count falls back to 0 when
                // Catchup.of returns null, and the day part is missing until days exist.
                Text(
                    listOfNotNull(
                        sel?.title,
                        sel?.let { Lang.tr("${Catchup.of(it)?.days ?: 0} Tage") },
                        day?.let { dayName(today, yesterday, it) },
                    ).joinToString("  ·  "),
                    color = accent2, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
            }
            // Static hint only; the key handling lives on the rows below.
            Text("Links/Rechts = Spalte  ·  Zurück schließt", color = muted, fontSize = 13.sp, maxLines = 1)
        }
        Row(Modifier.fillMaxWidth().padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
            // Sender
            ArchiveColumn("Sender", Modifier.width(290.dp)) {
                // If sel is not in the list, selIdx is -1 and the scroll start becomes 0. For
                // index 10, the list opens with row 8 at the top. The initial index only applies
                // on first composition.
                val selIdx = ch.indexOfFirst { it.id == sel?.id }
                val senderState = rememberLazyListState(maxOf(selIdx - 2, 0))
                LazyColumn(state = senderState, contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    itemsIndexed(ch) { _, c ->
                        val isSel = c.id == sel?.id
                        // Focusing a row immediately makes it sel, so moving through channels
                        // starts a new archive load for each row passed. Right from any channel
                        // row goes to fDays.
                        ArchiveRow(
                            isSel,
                            (if (isSel) Modifier.focusRequester(focus).focusRequester(fSelRow) else Modifier)
                                .focusProperties { right = fDays }
                                .onPreviewKeyEvent {
                                    // LINKS in der Sender-Spalte schließt das Panel.
                                    if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                                        // Returning true consumes the key, so focus does not also
                                        // move left.
                                        onClose(); true
                                    } else false
                                },
                            onFocus = { sel = c },
                            onClick = { autoEntered = true; runCatching { fDays.requestFocus() } },
                        ) {
                            Text(c.title, color = Color.White, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
            // Tag
            ArchiveColumn("Tag", Modifier.width(210.dp)) {
                // null means loading. An empty days list after loading shows the empty state;
                // otherwise one row per day is shown.
                when {
                    progs == null -> Text("lädt …", color = muted, fontSize = 14.sp,
                        modifier = Modifier.padding(12.dp))
                    // The empty text is made focusable and carries fDays, so Right from the
                    // channel column and clicking a channel still have a target.
                    days.isEmpty() -> Text("Keine vergangenen Sendungen im Programm.", color = muted, fontSize = 14.sp,
                        modifier = Modifier.padding(12.dp).focusRequester(fDays).focusable())
                    else -> LazyColumn(contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                        // Focusing a day sets dayLbl and switches the programme column. Left
                        // returns to the selected channel row and Right goes to fProg.
                        itemsIndexed(days) { _, d ->
                            val isSel = d == day
                            ArchiveRow(
                                isSel,
                                (if (isSel) Modifier.focusRequester(fDays) else Modifier)
                                    .focusProperties { left = fSelRow; right = fProg },
                                onFocus = { dayLbl = d },
                                onClick = { runCatching { fProg.requestFocus() } },
                            ) {
                                Text(dayName(today, yesterday, d), color = Color.White, fontSize = 15.sp,
                                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
            // Sendungen — die breite Mitte
            ArchiveColumn("Sendungen", Modifier.weight(1f)) {
                if (programs.isNotEmpty()) {
                    // The scroll and focus target is the entry starting at playingStart, or the
                    // last entry if none matches. For 12 entries and no match, startIdx is 11 and
                    // the list opens at index 8.
                    val laufendIdx = programs.indexOfFirst { playingStart != null && it.start == playingStart }
                    val startIdx = if (laufendIdx >= 0) laufendIdx else programs.lastIndex
                    val progState = rememberLazyListState(maxOf(startIdx - 3, 0))
                    LazyColumn(state = progState, contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                        // A row is highlighted only if its start matches playingStart and the
                        // shown channel is the current one. The focus target at startIdx does not
                        // check the channel.
                        itemsIndexed(programs) { i, p ->
                            ArchiveRow(
                                playingStart != null && p.start == playingStart && sel?.id == current?.id,
                                (if (i == startIdx) Modifier.focusRequester(fProg) else Modifier)
                                    .focusProperties { left = fDays },
                                onFocus = {},
                                onClick = { sel?.let { onPlay(it, p) } },
                            ) {
                                Text(p.title, color = Color.White, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                } else Text(if (progs == null) "lädt …" else "", color = muted, fontSize = 14.sp,
                    modifier = Modifier.padding(12.dp))
            }
        }
    }
}

// Eine Spalte mit Titel auf leicht aufgehellter, abgerundeter Fläche.
@Composable
private fun ArchiveColumn(title: String, modifier: Modifier, content: @Composable () -> Unit) {
    // Fills the row height and sits on a faint semi-transparent white, clipped to DS.radiusL.
    Column(modifier.fillMaxHeight()
        .clip(RoundedCornerShape(DS.radiusL))
        .background(Color(0x0DFFFFFF))
        .padding(6.dp)) {
        Text(title, modifier = Modifier.padding(start = 8.dp, top = 4.dp, bottom = 6.dp),
            color = PT.t2, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        // The content is placed below the title, inside the same padding.
        content()
    }
}

/** Eine Archivzeile: Fokus ruft onFocus, OK ruft onClick. */
@Composable
internal fun ArchiveRow(selected: Boolean, modifier: Modifier, onFocus: () -> Unit, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // Local focus state that drives the styling; it is separate from selected, which comes from
    // the caller.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    // Focus styling takes priority over selection: the background, border colour and border width
    // all check focused first. onFocus runs every time the row gains focus, and clickable makes
    // the row focusable and routes OK or a click to onClick.
    Row(
        modifier.fillMaxWidth().height(50.dp).clip(shape)
            .background(when { focused -> rowFocus; selected -> accent1.copy(.18f); else -> Color.Transparent })
            .border(if (focused) DS.border else 1.dp,
                when { focused -> accent2; selected -> accent1.copy(.5f); else -> Color.Transparent }, shape)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .clickable(onClick = onClick).padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
