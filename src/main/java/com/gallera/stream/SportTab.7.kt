/*
 * Draws a focusable, clickable card for one game: a status row chosen by the game's state, a row
 * per team, and optionally a line naming which of the given channels carry it. One remembered
 * focus flag, set by the focus callback, drives the card's scale, fill and border together.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun GameCard(game: SportData.Game, channels: List<Item>, modifier: Modifier, onLong: () -> Unit = {}, showChans: Boolean = true, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    // Animates toward the focused scale or back to 1f; graphicsLayer applies it at draw time, so
    // the card's layout size does not change.
    val scale = animateFloatAsState(if (focused.value) focusScale(1.04f) else 1f, label = "game")
    val shape = RoundedCornerShape(DS.radiusM)
    // Clip comes before background so the fill takes the rounded shape, and padding comes last so
    // the whole card, not just its content, takes focus and clicks.
    Column(
        modifier.width(330.dpx()).graphicsLayer { scaleX = scale.value; scaleY = scale.value }
            .clip(shape).background(Color(if (focused.value) 0x33FFFFFF else 0x14FFFFFF))
            .border(if (focused.value) 3.dp else 1.dp, if (focused.value) accent1 else Color(0x1AFFFFFF), shape)
            .onFocusChanged { focused.value = it.isFocused }.trackFocus()
            .combinedClickable(onClick = onClick, onLongClick = onLong).padding(14.dpx()),
        verticalArrangement = Arrangement.spacedBy(10.dpx())
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.CenterVertically) {
            // State 1 shows a LIVE badge plus the detail text, 2 shows a fixed "Beendet" label,
            // and any other value shows the start time from hhmm.
            when (game.state) {
                1 -> {
                    Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(PT.live).padding(horizontal = 8.dp, vertical = 2.dp)) {
                        Text("LIVE", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    Text(game.detail, color = accent2, fontSize = 14.spx(), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                }
                2 -> Text("Beendet", color = muted, fontSize = 14.spx(), fontWeight = FontWeight.Bold)
                else -> Text(hhmm(game.start), color = accent2, fontSize = 15.spx(), fontWeight = FontWeight.Bold)
            }
        }
        GameTeam(game.home, game.state)
        GameTeam(game.away, game.state)
        // Leaving the Column lambda here ends the card after the team rows, so no channel line is
        // drawn.
        if (!showChans) return@Column
        // Names at most two channels and counts the rest, e.g. five channels give "Auf: A, B +3";
        // the suffix is added only when more than two exist.
        val label = if (channels.isEmpty()) Lang.tr("Nicht in deinen Sendern")
            else Lang.tr("Auf") + ": " + channels.take(2).joinToString(", ") { it.title } + if (channels.size > 2) " +${channels.size - 2}" else ""
        // Muted colour marks the empty case; long titles are cut to one line with an ellipsis.
        Text(label, color = if (channels.isEmpty()) muted else accent2, fontSize = 14.spx(), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
