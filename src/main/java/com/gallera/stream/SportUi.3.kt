/*
 * Renders a game's status as one horizontal row whose styling is picked from the integer returned
 * by statusKind, while every branch shows the text from statusText. The big flag only changes the
 * shared font size, and children are spaced 8 scaled dp apart and centred vertically.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Draws the status of a game as a row: a filled "LIVE" badge, a bordered label or plain text,
// depending on the status kind.
@Composable
fun MatchStatus(g: SportData.Game, big: Boolean = false) {
    // The kind is read once per composition. Values other than 1 to 4 fall through to the plain
    // accent2 text in the else branch.
    val kind = statusKind(g)
    // One size is shared by the badge and the status text so that both line up, for example 17
    // scaled sp when big is true.
    val size = (if (big) 17 else 13).spx()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.CenterVertically) {
        when (kind) {
            1 -> {
                // Clipping before the background keeps the red fill inside the rounded corners,
                // and padding after the background lets the fill cover the padding.
                Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(PT.live).padding(horizontal = 8.dpx(), vertical = 2.dpx())) {
                    Text("LIVE", color = Color.White, fontSize = size, fontWeight = FontWeight.ExtraBold)
                }
                // This is the only branch with an ellipsis, since here the badge takes part of the
                // row's width.
                Text(statusText(g), color = Tok.textHi, fontSize = size, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
            }
            2 -> Text(statusText(g), color = muted, fontSize = size, fontWeight = FontWeight.Bold, maxLines = 1, raw = true)
            // The border reuses the clip shape so the outline follows the corners. Kinds 3 and 4
            // differ only in colour, gold versus danger, and neither limits the line count.
            3 -> Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).border(1.dp, DS.gold, RoundedCornerShape(DS.radiusXs)).padding(horizontal = 8.dpx(), vertical = 2.dpx())) {
                Text(statusText(g), color = DS.gold, fontSize = size, fontWeight = FontWeight.Bold, raw = true)
            }
            4 -> Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).border(1.dp, DS.danger, RoundedCornerShape(DS.radiusXs)).padding(horizontal = 8.dpx(), vertical = 2.dpx())) {
                Text(statusText(g), color = DS.danger, fontSize = size, fontWeight = FontWeight.Bold, raw = true)
            }
            else -> Text(statusText(g), color = accent2, fontSize = size, fontWeight = FontWeight.Bold, maxLines = 1, raw = true)
        }
    }
}
