/*
 * Builds one fixture or result row. Both team cells take weight 1f, so they split the width left
 * over after the fixed time and score columns evenly, which keeps the score centred between them.
 * onClick defaults to a no-op and goes to FRow.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

// One match line: kick-off time, home team, score (or "vs" before it is known), away team.
@Composable fun ResultRow(date:Long, home:String, homeLogo:String?, away:String, awayLogo:String?, score:String, onClick:()->Unit={}) {
    FRow(onClick = onClick) {
        // The fixed width keeps the time column lined up across stacked rows, however long the
        // text is.
        Text(dayTime(date), color = Muted, fontSize = spx(14), maxLines = 1, modifier = Modifier.width(dpx(170)))
        // End arrangement pushes the home name and logo against the score.
        Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(dpx(8), Alignment.End), verticalAlignment = Alignment.CenterVertically) {
            Text(home, color = Tok.textHi, fontSize = spx(16), maxLines = 1, overflow = TextOverflow.Ellipsis); TeamLogo(homeLogo, "", dpx(24))
        }
        // A blank score, such as "" or "  ", shows a muted "vs", while "2-1" shows in the high
        // text colour.
        Text(score.ifBlank { "vs" }, color = if (score.isBlank()) Muted else Tok.textHi, fontSize = spx(17), fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, modifier = Modifier.width(dpx(90)))
        // The default start arrangement mirrors the home cell: the logo comes first, then the
        // name, reading outward from the score.
        Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(dpx(8)), verticalAlignment = Alignment.CenterVertically) {
            TeamLogo(awayLogo, "", dpx(24)); Text(away, color = Tok.textHi, fontSize = spx(16), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
