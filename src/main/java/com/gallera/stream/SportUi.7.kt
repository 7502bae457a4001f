/*
 * Renders the inner body of a match card inside a column and picks one of two layouts by
 * game.solo: a ranked list for solo events, or a home row and an away row with scores for team
 * matches. The status box takes all spare width, so the favourite star sits at the right edge. The
 * play-icon line is driven only by the caller's onMine flag.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

// Body of a match card that sits in a column: the status with a favourite star,
// the teams or players with their scores, and an optional line shown when the
// match runs on the user's own channels.
@Composable
fun ColumnScope.MatchCardContent(game: SportData.Game, onMine: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { MatchStatus(game) }
        if (SportHubFavs.isFavGame(game)) AppIcon(AIcon.Star, DS.gold, size = dpx(18))
    }
    // Blank parts are dropped and duplicates collapsed, so a note equal to the group name shows
    // once. If both parts are blank, the line renders as empty text.
    Text(listOf(game.groupName, game.note).filter { it.isNotBlank() }.distinct().joinToString(" · "),
        fontSize = spx(13), color = muted, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
    if (game.solo) {
        Text(game.title, fontSize = spx(17), fontWeight = FontWeight.Bold, color = Tok.textHi, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
        // Only the first three entries of field are drawn. Each pos sits in a fixed 28dp column so
        // the names line up.
        game.field.take(3).forEach { c ->
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(8)), verticalAlignment = Alignment.CenterVertically) {
                Text(c.pos, fontSize = spx(14), fontWeight = FontWeight.Bold, color = accent2, modifier = Modifier.width(dpx(28)), raw = true)
                TeamLogo(c.flag, "", dpx(20))
                Text(c.name, fontSize = spx(14), color = Tok.textHi, modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                if (c.value.isNotBlank()) Text(c.value, fontSize = spx(14), fontWeight = FontWeight.Bold, color = Tok.textHi, raw = true)
            }
        }
        // This fallback appears only when the list is empty, not when its entries have blank
        // values.
        if (game.field.isEmpty())
            Text("Noch keine Ergebnisse", fontSize = spx(13), color = muted)
    } else {
        listOf(game.home, game.away).forEach { team ->
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(10)), verticalAlignment = Alignment.CenterVertically) {
                TeamName(team, game.state, Modifier.weight(1f))
                // A null score shows as empty text. Scores longer than six characters shrink from
                // 20sp to 13sp: "2:1" stays at 20, while "3:2 n.V." (8 chars) drops to 13.
                Text(team.score ?: "", fontSize = spx(if ((team.score?.length ?: 0) > 6) 13 else 20),
                    fontWeight = FontWeight.ExtraBold, color = Tok.textHi, maxLines = 1, raw = true)
            }
        }
    }
    if (onMine) Row(horizontalArrangement = Arrangement.spacedBy(dpx(6)), verticalAlignment = Alignment.CenterVertically) {
        AppIcon(AIcon.Play, accent2, size = dpx(14))
        Text("Auf deinen Sendern", fontSize = spx(13), color = accent2, maxLines = 1)
    }
}
