/*
 * Renders sports event markers and standings tables with Jetpack Compose. EventMark turns a
 * free-text event type into a small glyph of fixed width. standingsItems adds one header item and
 * then one item per row of a standings group to a lazy list. Column headers and cells share one
 * width so values line up under their titles, and the marked team's row is emphasised.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun EventMark(type: String) {
    // Matching ignores case and works by substring, so "Penalty - Scored" and "Own goal" both
    // reach the goal branch.
    val k = type.lowercase()
    Box(Modifier.width(dpx(26)), contentAlignment = Alignment.Center) {
        // Branches are tried in order, so "Yellow Red Card" contains "yellow" and draws the gold
        // card, not the red one. An unmatched type leaves the box empty but still 26 wide, which
        // keeps rows aligned.
        when {
            "yellow" in k -> Box(Modifier.size(dpx(12), dpx(16))
                .clip(RoundedCornerShape(2.dp)).background(DS.gold))
            "red card" in k -> Box(Modifier.size(dpx(12), dpx(16))
                .clip(RoundedCornerShape(2.dp)).background(DS.danger))
            "goal" in k || "touchdown" in k || "penalty - scored" in k ->
                AppIcon(AIcon.Dot, accent2, size = dpx(18))
            "substitution" in k -> AppIcon(AIcon.Refresh, muted, size = dpx(16))
        }
    }
}

fun LazyListScope.standingsItems(grp: SportStandings.Group, mark: String?, onTeam: ((SportData.Team) -> Unit)?) {
    // The header uses the list's positional key, so groups with the same name and columns can coexist.
    item {
        Row(Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(10), end = dpx(12)),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text("#", color = muted, fontSize = spx(14), fontWeight = FontWeight.Bold, modifier = Modifier.width(dpx(40)),
                raw = true)
            // A blank group name falls back to the translated "Team" label.
            Text(grp.name.ifBlank { Lang.tr("Team") }, modifier = Modifier.weight(1f),
                color = accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, maxLines = 1, raw = true)
            // Each column title takes the same 62 width as the row cells below it.
            grp.cols.forEach { c -> Text(c, modifier = Modifier.width(dpx(62)),
                color = muted, fontSize = spx(14), fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End) }
        }
    }
    items(grp.rows.size) { ri ->
        val row = grp.rows[ri]
        // The marked team's row is highlighted
        val mine = mark != null && mark.isNotBlank() && row.team.id == mark
        // With a null onTeam, tapping a row does nothing.
        FRow({ onTeam?.invoke(row.team) }) {
            Text(row.rank, color = if (mine) accent2 else muted, fontSize = spx(15),
                fontWeight = FontWeight.Bold, modifier = Modifier.width(dpx(28)), raw = true)
            TeamName(row.team, 0, Modifier.weight(1f), logoSize = 26)
            // A favourite team gets a gold star between its name and the numbers.
            if (SportFavs.has(row.team)) {
                AppIcon(AIcon.Star, DS.gold, size = dpx(16))
            }
            row.cells.forEach { cell -> Text(cell, color = if (mine) accent2 else Tok.textHi,
                fontSize = spx(15), fontWeight = if (mine) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier.width(dpx(62)), textAlign = TextAlign.End, raw = true) }
        }
    }
}
