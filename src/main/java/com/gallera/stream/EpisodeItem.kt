/*
 * Renders one row of the episode list inside a lazy column: rows whose EpRow has no episode become
 * column headers, the rest become panel rows labelled with the episode number that mark the row at
 * curIdx as playing and pass the episode to onPick on click. Each episode row is given a
 * FocusRequester that is kept in reqs by row index, and the row at focusIdx uses the supplied
 * focus requester instead. When long is set, a preview key handler moves focus between section
 * starts through jumpTo.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

/** LazyColumn-Zeile der Folgenliste. Zeilen ohne Folge sind Überschriften.
 *  In der Langform springen Rechts/FF/CH-/Bild-ab zum nächsten und
 *  Zurückspulen/CH+/Bild-auf zum vorigen Abschnittsanfang. */
class EpisodeItem(
    private val items: List<EpRow>,
    private val focusIdx: Int,
    private val focus: FocusRequester,
    private val reqs: HashMap<Int, FocusRequester>,
    private val curIdx: Int,
    private val long: Boolean,
    private val starts: List<Int>,
    private val scope: CoroutineScope,
    private val st: LazyListState,
    private val onPick: (Episode) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(i: Int) {
        val it = items[i]
        val ep = it.ep
        if (ep == null) {
            PColumnHeader(it.header ?: "")
            return
        }
        // The focused row reuses focus, while every other row gets or creates one requester per
        // index in reqs.
        val req = if (i == focusIdx) focus else reqs.getOrPut(i) { FocusRequester() }
        // Overwrites any requester stored earlier for this index, so reqs and the focused row
        // agree.
        if (i == focusIdx) reqs[i] = focus
        PPanelRow(
            "Folge ${ep.num}", i == curIdx,
            Modifier.focusRequester(req).then(
                if (!long) Modifier
                else Modifier.onPreviewKeyEvent { e ->
                    var consumed = false
                    // Only key-down is handled; key-up and other event types return false and pass
                    // through.
                    if (e.type == KeyEventType.KeyDown) {
                        consumed = true
                        when (e.key) {
                            Key.DirectionRight, Key.MediaFastForward,
                            Key.ChannelDown, Key.PageDown ->
                                starts.firstOrNull { s -> s > i }?.let { jumpTo(scope, st, reqs, it) }
                            Key.MediaRewind, Key.ChannelUp, Key.PageUp -> {
                                // With starts 0, 10 and 20, row 12 gives target 10 and row 10
                                // gives target 0; with no start at or before i, prevStart falls
                                // back to i and the last earlier start, if any, is used.
                                val prevStart = starts.lastOrNull { s -> s <= i } ?: i
                                // Steht die Zeile schon auf einem Abschnittsanfang, geht es zum davor
                                val target = if (prevStart >= i) starts.lastOrNull { s -> s < i } else prevStart
                                target?.let { jumpTo(scope, st, reqs, it) }
                            }
                            else -> consumed = false
                        }
                    }
                    consumed
                }
            ),
            onClick = { onPick(ep) }, trailing = if (i == curIdx) "läuft" else null,
        )
    }
}
