/*
 * Shows a league's standings table in a modal dialog. A produceState coroutine loads the grouped
 * standings, and the dialog shows a loading message, an empty message or a scrollable list. The
 * rows of all groups are flattened into one list, and each row is paired with a lookup that finds
 * a cell by its group's column label, so groups with differently ordered columns still fill the
 * same fixed columns. TRow draws both the header and the data rows at fixed widths so the columns
 * line up, and TableClose is a button whose look follows its focus.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage

/**
 * Dialog mit der Ligatabelle; die Zeilen werden über [SportStandings.fetch] geladen,
 * solange das noch läuft, wird „Lade…“ angezeigt.
 */
@Composable
fun SportTableDialog(l: SportData.League, onClose: () -> Unit) {
    // The state starts as null and the load restarts only when l.path changes, so a different
    // league object with the same path keeps the earlier result.
    val state = produceState<List<SportStandings.Group>?>(null, l.path) { value = SportStandings.fetch(l) }
    // Remembered so the same requester survives recompositions while it stays attached to the
    // close button.
    val closeFr = remember { FocusRequester() }

    // Dismissing the dialog calls onClose, the same callback as the close button.
    Dialog(onDismissRequest = onClose) {
        Column(
            Modifier
                .clip(RoundedCornerShape(DS.radiusM))
                .background(bg)
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(DS.radiusM))
                .padding(dpx(16)),
            verticalArrangement = Arrangement.spacedBy(dpx(8)),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("${l.name} – Tabelle", color = Color.White, fontSize = spx(20), fontWeight = FontWeight.Bold, raw = true)
                TableClose(Modifier.focusRequester(closeFr), onClose)
            }
            // Null means still loading and an empty list means loaded with no rows, so the two get
            // different messages.
            // The rows of every group in one list, each cell looked up by its group's column label.
            when (val rows = state.value?.flatMap { g -> g.rows.map { r -> { c: String -> r.cells.getOrElse(g.cols.indexOf(c)) { "" } } to r } }) {
                null -> Text("Lade…", color = muted, fontSize = spx(16))
                else -> if (rows.isEmpty()) {
                    Text("Keine Tabelle verfügbar.", color = muted, fontSize = spx(16))
                } else {
                    // The header uses TRow with head = true and no logo, so it shares the data
                    // rows' column widths, and it sits outside the LazyColumn so it stays put
                    // while the rows scroll.
                    TRow("#", null, "Team", "Sp", "S", "U", "N", "TD", "Pkt", head = true)
                    // The fixed 300 by 560 size bounds the list, and rows beyond that height
                    // scroll.
                    LazyColumn(Modifier.height(dpx(300)).width(dpx(560))) {
                        // The key appends the index so a team name that appears twice, for example
                        // in two groups, still gives distinct keys such as "A#0" and "A#18";
                        // c("S") on a group whose cols lack "S" gets indexOf -1, and getOrElse
                        // then yields an empty cell instead of throwing.
                        itemsIndexed(rows, key = { i, r -> "${r.second.team.name}#$i" }) { _, (c, r) ->
                            TRow(r.rank, r.team.logo, r.team.name, c("Sp"), c("S"), c("U"), c("N"), c("TD"), c("Pkt"), head = false)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TableClose(modifier: Modifier, onClick: () -> Unit) {
    // Set by onFocusChanged and read for the background and border, so the button restyles
    // whenever focus enters or leaves it.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    val bg = Color(if (focused) 0x33FFFFFF else 0x14FFFFFF)
    // onFocusChanged sits before clickable in the chain, so it observes the focus target that
    // clickable adds after it.
    Box(
        modifier
            .clip(shape)
            .background(bg)
            .border(if (focused) 2.dp else 1.dp, if (focused) accent1 else Color(0x1AFFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = dpx(14), vertical = dpx(8)),
    ) { Text("Schließen", color = Color.White, fontSize = spx(15)) }
}

@Composable
fun TRow(rank: String, logo: String?, name: String, p: String, w: String, d: String, l: String, diff: String, pts: String, head: Boolean) {
    // Header cells are muted and bold, while data cells are white at normal weight.
    val color = if (head) muted else Color.White
    val weight = if (head) FontWeight.Bold else FontWeight.Normal
    Row(Modifier.fillMaxWidth().padding(vertical = dpx(4)), verticalAlignment = Alignment.CenterVertically) {
        Text(rank, color = color, fontSize = spx(15), fontWeight = weight, modifier = Modifier.width(dpx(34)), raw = true)
        // The slot keeps its 30 dp width even without a logo, so names stay aligned with the
        // header, which passes null.
        Box(Modifier.width(dpx(30))) { if (logo != null) AsyncImage(model = logo, contentDescription = null, modifier = Modifier.size(dpx(22))) }
        // The name takes the remaining width and is cut to one ellipsized line, keeping the
        // numeric columns at fixed positions.
        Text(name, color = color, fontSize = spx(15), fontWeight = weight, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f), raw = !head)
        // Numeric columns are right-aligned at equal widths so their digits line up.
        Text(p, color = color, fontSize = spx(15), fontWeight = weight, textAlign = TextAlign.End, modifier = Modifier.width(dpx(42)), raw = true)
        Text(w, color = color, fontSize = spx(15), fontWeight = weight, textAlign = TextAlign.End, modifier = Modifier.width(dpx(42)), raw = true)
        Text(d, color = color, fontSize = spx(15), fontWeight = weight, textAlign = TextAlign.End, modifier = Modifier.width(dpx(42)), raw = true)
        Text(l, color = color, fontSize = spx(15), fontWeight = weight, textAlign = TextAlign.End, modifier = Modifier.width(dpx(42)), raw = true)
        Text(diff, color = color, fontSize = spx(15), fontWeight = weight, textAlign = TextAlign.End, modifier = Modifier.width(dpx(42)), raw = true)
        // The points column is wider and always bold, and only data rows get the accent colour.
        Text(pts, color = if (head) muted else accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, modifier = Modifier.width(dpx(48)), raw = true)
    }
}
