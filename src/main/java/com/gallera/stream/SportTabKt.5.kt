/*
 * Renders sports content with Compose: one team's line on a game card, and a titled horizontal row
 * of slot cards. GameTeam shows a logo, or an abbreviation when there is no logo, then the short
 * name and the score. SportRow places a header above a LazyRow, passes each slot to SportCard and
 * forwards that card's click as the slot.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

private fun gameCardItemTitle(it: Item): CharSequence = it.title

@Composable
fun GameTeam(team: SportData.Team, state: Int) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
        Box(Modifier.size(dpx(36)), contentAlignment = Alignment.Center) {
            // With no logo URL the box falls back to text; take(3) keeps at most three characters
            // and leaves shorter abbreviations whole.
            if (team.logo != null) {
                AsyncImage(
                    model = team.logo,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Text(
                    text = team.abbr.take(3),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    raw = true,
                )
            }
        }
        // The name is dimmed to muted only when state is 2, the team has a score and is not the
        // winner. weight(1f) gives the name the spare width, so the score stays at the row's end.
        Text(
            text = team.short,
            color = if (state == 2 && !team.winner && team.score != null) muted else Color.White,
            fontSize = spx(18),
            fontWeight = if (team.winner) FontWeight.ExtraBold else FontWeight.SemiBold,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            raw = true,
        )
        // No score is drawn when state is 0 or the score is null.
        if (state != 0 && team.score != null) {
            Text(team.score, color = Color.White, fontSize = spx(22), fontWeight = FontWeight.ExtraBold, raw = true)
        }
    }
}

@Composable
fun SportRow(
    title: String,
    list: List<SportLogic.Slot>,
    first: Boolean,
    onClick: (SportLogic.Slot) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(dpx(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(title, color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold)
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            // The index keeps keys distinct when two slots share a channel id and start, so
            // "5|1000" becomes "5|1000#0" and "5|1000#1".
            itemsIndexed(list, key = { i, s -> "${s.ch.id}|${s.prog.start}#$i" }) { i, s ->
                SportCard(s, Modifier, { onClick(s) })
            }
        }
    }
}
