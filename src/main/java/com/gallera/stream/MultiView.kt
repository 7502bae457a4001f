/*
 * Shows two channels side by side in a full-screen dialog, with one stream per tile.
 * MultiViewScreen holds the channel list, the layout index, the tile with sound and the tile being
 * re-tuned as remembered state. It passes these to tile, which writes the selection and picking
 * indices directly. A long press sets picking, which opens the channel search, and a pick writes
 * into the shared list so that tile recomposes with a new stream.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun MultiViewScreen(live: List<Item>, onClose: () -> Unit) {
    // genau 2 Kanaele: Hauptfenster links, zweites rechts
    val chans = remember {
        mutableStateListOf<Item>().apply {
            // The list is filled once on first composition, so later changes to favourites or
            // history do not refill it; only picks from the search dialog change it.
            addAll(MultiViewLogic.startChannels(live, Library.favs.toList(), History.ids.toList()))
        }
    }
    // This indexes MultiViewLogic.LAYOUT_NAMES: 0 gives equal tiles and every other value makes
    // the left tile twice as wide.
    val layout = remember { mutableIntStateOf(0) }
    val selected = remember { mutableIntStateOf(0) }     // welches Fenster hat den Ton
    val picking = remember { mutableIntStateOf(-1) }     // >=0: Senderwahl fuer dieses Fenster

    Dialog(onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        Column(Modifier.fillMaxSize().background(Color.Black).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {

            // Kopfzeile: Titel, Layout-Wahl, Schliessen und Bedienhinweis
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text("Mehrfachansicht", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                SmallPill(MultiViewLogic.LAYOUT_NAMES[layout.intValue], icon = AIcon.Grid) {
                    // Steps through the names and wraps back to 0 after the last one.
                    layout.intValue = (layout.intValue + 1) % MultiViewLogic.LAYOUT_NAMES.size
                }
                SmallPill("Schließen", icon = AIcon.Close, onClick = onClose)
                Text("OK = Ton hierher, OK lange = Sender wechseln", color = Color(0xFFA0A6B8), fontSize = 14.sp)
            }

            // 2 Kanaele nebeneinander; ab dem zweiten Layout ist das linke Fenster doppelt so breit
            Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // With weights 2 and 1, the left tile gets two thirds of the row width that
                // remains after the 8 dp gap.
                tile(chans, selected, picking, 0, Modifier.weight(if (layout.intValue == 0) 1f else 2f).fillMaxSize())
                tile(chans, selected, picking, 1, Modifier.weight(1f).fillMaxSize())
            }

            // Senderwahl fuer das gewaehlte Fenster
            if (picking.intValue >= 0) {
                // A pick replaces the channel at the picking index, or appends it when that index
                // equals the list size. For example, with a start list of one channel, a long
                // press on the right tile (index 1) adds a second channel. Any other index is
                // ignored. Both pick and close reset picking to -1, which hides this dialog.
                GuideSearchDialog(
                    live,
                    onPick = { ch ->
                        val i = picking.intValue
                        if (i >= 0 && i < chans.size) chans[i] = ch else if (i == chans.size) chans.add(ch)
                        picking.intValue = -1
                    },
                    onClose = { picking.intValue = -1 }
                )
            }
        }
    }
}

/**
 * Draws the tile for index i. getOrNull means a short list leaves the tile empty instead of
 * throwing, and the Box stays clickable, so an empty tile can still get a channel.
 */
@Composable
private fun tile(chans: SnapshotStateList<Item>,
                 selected: MutableIntState,
                 picking: MutableIntState,
                 i: Int, modifier: Modifier) {
    val ch = chans.getOrNull(i)
    val focused = remember { mutableStateOf(false) }
    // Keyed on i, so each tile keeps the same click lambdas across recompositions.
    val onClick = remember(i) { { selected.intValue = i } }
    val onLong = remember(i) { { picking.intValue = i } }
    Box(
        modifier
            .onFocusChanged { focused.value = it.isFocused }
            .border(if (focused.value) 4.dp else 0.dp,
                if (focused.value) Color.White else Color.Transparent, RoundedCornerShape(10.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLong),
        contentAlignment = Alignment.TopStart
    ) {
        // ein eigener Stream pro Fenster
        if (ch != null) key(ch.id) {
            // Keying on the channel id makes Compose drop the old SecondStream and its state when
            // the tile is re-tuned, instead of reusing them for the new channel.
            SecondStream(ch, false, selected.intValue == i, Modifier.fillMaxSize(), small = true)
        }
    }
}
