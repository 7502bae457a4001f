/*
 * Builds the header for one game from a SportData.Game, in one of two layouts. A game with solo
 * set gets a single left-aligned column of status, title and a note/venue line, then returns
 * early. Every other game gets a three-part row: home team, a centre column with status, score or
 * start time and a day/venue line, then away team. The centre column checks g.state: state 0 shows
 * the start time and day label, and any other state shows the score. The size parameter sets only
 * the logo size.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

@Composable
/** Match identity: teams + score or start time, a timing/venue line. Logos only — no card chrome. */
fun MatchHeader(g: SportData.Game, size: Int = 96) {
    if (g.solo) {
        // Individual sport: a single event, not two teams.
        Column(verticalArrangement = Arrangement.spacedBy(dpx(6))) {
            MatchStatus(g, true)
            Text(
                g.title, color = Tok.textHi, fontSize = spx(34), fontWeight = FontWeight.ExtraBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // Blank note or venue entries are dropped so no stray " · " appears; if both are
            // blank, info is empty but the Text is still composed.
            val info = listOf(g.note, g.venue).filter(String::isNotBlank).joinToString(" · ")
            Text(info, color = muted, fontSize = spx(16))
        }
        return
    }
    Row(
        Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dpx(20)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both team columns take weight 1f, so they split the leftover width equally and the
        // centre column keeps its natural width in the middle.
        Column(
            Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(8)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // size goes through dpx, so the default 96 sets the logo size for both teams.
            TeamLogo(g.home.logo, g.home.abbr, dpx(size))
            Text(
                g.home.name, color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            g.home.record?.let { Text(it, color = muted, fontSize = spx(14)) }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(6))) {
            MatchStatus(g, true)
            // Scores longer than 6 characters are shown on their own smaller lines instead of one big line.
            val long = (g.home.score?.length ?: 0) > 6 || (g.away.score?.length ?: 0) > 6
            // A null score counts as length 0; for example "245/7 (50)" has 10 characters, so both
            // scores go on separate 20sp lines, home above away.
            if (long) {
                Text(
                    g.home.score ?: "", color = Tok.textHi,
                    fontSize = spx(20), fontWeight = FontWeight.ExtraBold
                )
                Text(
                    g.away.score ?: "", color = Tok.textHi,
                    fontSize = spx(20), fontWeight = FontWeight.ExtraBold
                )
            } else {
                // hhmm(g.start) is used only when state is 0; any other state shows scoreLine(g)
                // at 54sp.
                Text(
                    if (g.state == 0) hhmm(g.start) else scoreLine(g), color = Tok.textHi,
                    fontSize = spx(54), fontWeight = FontWeight.ExtraBold
                )
            }
            // Day label before the match starts, then the venue.
            val bottom = listOf(if (g.state == 0) dayLabel(g.start) else "", g.venue)
                .filter(String::isNotBlank).joinToString(" · ")
            // For a started match with a blank venue, bottom is empty and this line is skipped
            // entirely.
            if (bottom.isNotBlank()) Text(bottom, color = muted, fontSize = spx(15), maxLines = 1)
        }
        Column(
            Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(8)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TeamLogo(g.away.logo, g.away.abbr, dpx(size))
            Text(
                g.away.name, color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            g.away.record?.let { Text(it, color = muted, fontSize = spx(14)) }
        }
    }
}
