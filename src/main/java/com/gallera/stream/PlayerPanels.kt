/*
 * Builds the side panels of a Compose player screen: a plain choice list, an audio and subtitle
 * picker bound to a Media3 Player, and an episode list grouped by season. Each panel starts its
 * list scrolled so the current entry sits near the top and gives that entry a FocusRequester the
 * caller can target. D-pad keys are caught with onPreviewKeyEvent on columns or rows, so arrows
 * can close the panel or switch columns before the rows handle them. Track changes go into the
 * player's trackSelectionParameters and are reported through onChanged, and the track lists are
 * read again only when ver changes.
 */
package com.gallera.stream

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Auswahlliste; startet so, dass die gewählte Option sichtbar ist. */
@Composable
fun PChoiceList(options: List<String>, selected: Int, focus: FocusRequester, onPick: (Int) -> Unit) {
    // Keeps up to three rows above the selected one, for example selected 5 starts at row 2, and
    // clamps to 0 near the top.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = maxOf(selected - 3, 0))
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
        // Only the selected row carries the focus requester, so when selected matches no index, no
        // row can take that focus.
        itemsIndexed(options) { i, name ->
            PPanelRow(name, i == selected, if (i == selected) Modifier.focusRequester(focus) else Modifier) { onPick(i) }
        }
    }
}

/** 2-spaltig: Audio | Untertitel, darunter „Aussehen der Untertitel“. */
@Composable
fun BoxScope.TracksPanel(player: Player, ver: Int, onChanged: () -> Unit,
    audioFocus: FocusRequester, subsFocus: FocusRequester, onClose: () -> Unit, onStyle: () -> Unit) {
    // Keyed on ver, so after a selection the lists and their selected flags refresh only once the
    // caller changes ver.
    val audio = remember(ver) { collectTracks(player, C.TRACK_TYPE_AUDIO) }
    val subs = remember(ver) { collectTracks(player, C.TRACK_TYPE_TEXT) }
    // "Aus" ist Zeile 0; reale Untertitelspuren beginnen ab 1.
    val subsOff = player.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
    // With text enabled and no subtitle selected, indexOfFirst gives -1, so subSel becomes 0 and
    // the "Aus" row gets the focus; a selected second subtitle (index 1) gives subSel 2.
    val subSel = if (subsOff) 0 else (subs.indexOfFirst { it.selected } + 1).coerceAtLeast(0)

    val audioState = rememberLazyListState()
    // subSel already counts the "Aus" item, so it matches the LazyColumn item index used here.
    val subsState = rememberLazyListState(initialFirstVisibleItemIndex = maxOf(subSel - 3, 0))

    // Fokus auf die Audio-Spalte (ohne Audiospuren auf die Untertitel), mit Wiederholungen bis er greift.
    LaunchedEffect(Unit) {
        // Waits for the first layout, then makes up to eight attempts 70 ms apart; runCatching
        // covers requestFocus throwing while the requester is not yet attached to a node.
        delay(200)
        repeat(8) {
            val target = if (audio.isNotEmpty()) audioFocus else subsFocus
            if (runCatching { target.requestFocus() }.getOrDefault(false)) return@LaunchedEffect
            delay(70)
        }
    }

    PPanelFrame(680.dp, "Audio & Untertitel",
        "Links schließt das Menü  ·  Rechts wechselt zu den Untertiteln", Modifier, onClose) {
        Row(Modifier.weight(1f, fill = false), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
            // AUDIO (links) — rechts → Untertitel, links schließt
            val audioOnKey = remember(onClose, subsFocus) {
                { e: KeyEvent ->
                    if (e.type != KeyEventType.KeyDown) false else when (e.nativeKeyEvent.keyCode) {
                        // The preview handler on the column sees the key before any row, so Left
                        // closes the panel from every audio row; key-up and other keys return
                        // false and pass through.
                        AndroidKeyEvent.KEYCODE_DPAD_LEFT -> { onClose(); true }
                        // The key is consumed even when the focus request fails, so Right never
                        // moves focus by the default search.
                        AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> { runCatching { subsFocus.requestFocus() }; true }
                        else -> false
                    }
                }
            }
            Column(Modifier.weight(1f).onPreviewKeyEvent(audioOnKey)) {
                PColumnHeader("Audio")
                // With no audio tracks this focusable text carries audioFocus, so the initial
                // request and Left from the subtitle column still have a target.
                if (audio.isEmpty()) Text("Keine Auswahl verfügbar",
                    color = muted, fontSize = 15.sp, modifier = Modifier.focusRequester(audioFocus).focusable().padding(16.dp))
                else LazyColumn(state = audioState, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
                    itemsIndexed(audio) { _, f ->
                        PPanelRow(f.name, f.selected, if (f.selected) Modifier.focusRequester(audioFocus) else Modifier) {
                            player.selectTrack(f)
                            onChanged()
                        }
                    }
                }
            }
            // UNTERTITEL (rechts)
            val subOnKey = remember(audioFocus) {
                { e: KeyEvent ->
                    if (e.type != KeyEventType.KeyDown) false else when (e.nativeKeyEvent.keyCode) {
                        // Only Left is handled here; other keys, Right included, fall through to
                        // the rows and normal focus search.
                        AndroidKeyEvent.KEYCODE_DPAD_LEFT  -> { runCatching { audioFocus.requestFocus() }; true }
                        else -> false
                    }
                }
            }
            Column(Modifier.weight(1f).onPreviewKeyEvent(subOnKey)) {
                PColumnHeader("Untertitel")
                LazyColumn(state = subsState, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
                    // "Aus" is item 0, so each real track sits one item after its position in
                    // subs.
                    item {
                        // Aus = Untertitel-Spurtyp abschalten
                        PPanelRow("Aus", subsOff, if (subSel == 0) Modifier.focusRequester(subsFocus) else Modifier) {
                            // Turns off the whole text track type rather than clearing an
                            // override, so the last chosen subtitle override stays in the
                            // parameters.
                            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
                            onChanged()
                        }
                    }
                    itemsIndexed(subs) { i, f ->
                        PPanelRow(f.name, i + 1 == subSel, if (i + 1 == subSel) Modifier.focusRequester(subsFocus) else Modifier) {
                            // Re-enables text and sets an override for this group and track index;
                            // an override set by type replaces any existing override for the same
                            // track type.
                            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                .setOverrideForType(TrackSelectionOverride(f.group.mediaTrackGroup, f.idx)).build()
                            onChanged()
                        }
                    }
                    // The hint is not focusable, so with no subtitles the "Aus" row stays the only
                    // target in this column.
                    if (subs.isEmpty()) item {
                        Text("Keine Untertitel vorhanden", color = muted, fontSize = 15.sp,
                            modifier = Modifier.padding(16.dp))
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // Left and Right both close the panel here; Center and Enter are consumed in preview, so
        // onStyle runs once from the key and not again through the row's click.
        val headerKey = remember(onClose, onStyle) {
            { e: KeyEvent ->
                if (e.type != KeyEventType.KeyDown) false else when (e.nativeKeyEvent.keyCode) {
                    AndroidKeyEvent.KEYCODE_DPAD_LEFT,
                    AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                        onClose()
                        true
                    }
                    AndroidKeyEvent.KEYCODE_DPAD_CENTER, AndroidKeyEvent.KEYCODE_ENTER -> {
                        onStyle()
                        true
                    }
                    else -> false
                }
            }
        }
        PPanelRow("Aussehen der Untertitel", false, Modifier.onPreviewKeyEvent(headerKey),
            tinted = true, onClick = onStyle)
    }
}

/** Folgen nach Staffeln gruppiert; die Liste startet bei der aktuellen Folge. */
@Composable
fun BoxScope.EpisodesPanel(episodes: List<Episode>, curSeason: Int, curNum: Int,
    focus: FocusRequester, onClose: () -> Unit, onPick: (Episode) -> Unit) {
    // Zeilen je Staffel in Originalreihenfolge; Staffeln mit > 60 Folgen erhalten Abschnittsköpfe je 30 Folgen.
    val sections = remember(episodes) {
        // Rows are built in input order; a change of season adds a season header and resets idx,
        // the position within that season.
        val out = ArrayList<EpRow>()
        val forSeason = episodes.groupBy { it.season }
        var lastSeason = -1
        var idx = 0
        episodes.forEach { ep ->
            if (ep.season != lastSeason) { lastSeason = ep.season; out += EpRow("Staffel $lastSeason", null); idx = 0 }
            val season = forSeason.getValue(lastSeason)
            // Only seasons over 60 episodes get range headers, one every 30 episodes; for 100
            // episodes numbered 1 to 100, headers read 1–30, 31–60, 61–90 and 91–100, where the
            // last end is clamped with minOf to season.lastIndex.
            if (season.size > 60 && idx % 30 == 0) {
                out += EpRow("Folgen ${ep.num}–${season[minOf(idx + 29, season.lastIndex)].num}", null)
            }
            out += EpRow(null, ep); idx++
        }
        out
    }
    // > 60 Folgen: Sprungtasten aktiv
    val large = episodes.size > 60
    // Index der ersten Folge nach jedem Kopf
    val sectionStarts = remember(sections) {
        // An episode row counts as a start when it is row 0 or follows a header row, which gives
        // the first episode of each season and of each range.
        sections.indices.filter { sections[it].ep != null && (it == 0 || sections[it - 1].ep == null) }
    }

    // Anker: die aktuelle Folge, sonst die erste echte Zeile.
    val curIdx = sections.indexOfFirst { it.ep?.season == curSeason && it.ep?.num == curNum }
    // If the current episode is not in the list, the first episode row becomes the anchor, but
    // curIdx stays -1 so no row is highlighted.
    val anchorIdx = if (curIdx >= 0) curIdx else sections.indexOfFirst { it.ep != null }
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = (anchorIdx - 2).coerceAtLeast(0))
    // Requesters are keyed by row index and are filled in only for rows that have been composed.
    val requesters = remember(sections) { HashMap<Int, FocusRequester>() }
    val scope = rememberCoroutineScope()

    // Erst scrollen, zwei Frames auf das Layout warten, dann den Fokus anfordern.
    fun jumpTo(target: Int) = jumpTo(scope, listState, requesters, target)

    PSimplePanel(520.dp, "Folgen",
        if (large) "Rechts / Vorspulen = 50 weiter · Zurückspulen = zurück · Links schließt" else "Links schließt das Menü",
        onClose) {
        LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
            itemsIndexed(sections) { i, row ->
                val ep = row.ep
                if (ep != null) {
                    var mod: Modifier = Modifier.focusRequester(requesters.getOrPut(i) { FocusRequester() })
                    // The anchor row holds both its own requester and the caller's focus.
                    if (i == anchorIdx) mod = mod.focusRequester(focus)
                    if (large) mod = mod.onPreviewKeyEvent { e ->
                        if (e.type != KeyEventType.KeyDown) false else when (e.nativeKeyEvent.keyCode) {
                            AndroidKeyEvent.KEYCODE_DPAD_RIGHT, AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                                // Jumps at least 50 rows, counting headers, to the next episode
                                // row; near the end it falls back to the last section start.
                                jumpTo(sections.indices.firstOrNull { it >= i + 50 && sections[it].ep != null }
                                    ?: sectionStarts.last())
                                true
                            }
                            AndroidKeyEvent.KEYCODE_MEDIA_REWIND -> {
                                // Rewind mirrors this, going to the last episode row at least 50
                                // rows back or else to the first section start.
                                jumpTo(sections.indices.lastOrNull { it <= i - 50 && sections[it].ep != null }
                                    ?: sectionStarts.first())
                                true
                            }
                            else -> false
                        }
                    }
                    PPanelRow(ep.title, i == curIdx, mod) { onPick(ep) }
                } else {
                    // Header rows are always built with a label and no episode, so the label is
                    // set on this branch.
                    Text(row.label!!, color = accentSoft, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 12.dp, top = 8.dp, bottom = 2.dp))
                }
            }
        }
    }
}
