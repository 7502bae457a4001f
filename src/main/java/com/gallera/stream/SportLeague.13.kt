/*
 * Builds rows for a team's detail view inside a lazy list. One row shows either a retryable error
 * or a loading indicator, and the other shows three side-by-side panels for rank, recent games and
 * profile. The status row never reloads anything itself: its retry button only increments a shared
 * counter, and failedState is left for the caller to change. Each panel reads fields from
 * SportTeamData.Detail and skips lines whose text is blank.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

// Shows an error with a retry button when loading failed, otherwise the loading indicator.
@Composable
fun LazyItemScope.TeamDetailStatus(
    failedState: MutableState<Boolean>,
    retryState: MutableState<Int>
) {
    if (failedState.value) {
        HubEmpty(
            icon = AIcon.Warning,
            title = "Keine Details verfügbar.",
            text = "ESPN hat für dieses Team gerade keine Daten geliefert.",
            action = "Erneut versuchen",
            onAction = { retryTeamDetail(retryState) }
        )
    } else {
        HubLoading("Lade Details …")
    }
}

/**
 * Each press yields a new counter value (0 becomes 1, then 2), and that change is the only signal
 * this file sends; failedState is not reset here.
 */
private fun retryTeamDetail(retryState: MutableState<Int>) {
    retryState.value = retryState.value + 1
}

@Composable
fun LazyItemScope.TeamCenterRow(
    detail: SportTeamData.Detail,
    group: SportStandings.Group?,
    team: SportData.Team
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        verticalAlignment = Alignment.Top
    ) {
        // The weights total 3.2, so after the two 14 dp gaps rank gets 0.8/3.2 = 25% of the width,
        // recent games about 44% and the profile about 31%.
        HubPanel(Modifier.weight(.8f)) {
            TeamRankPanel(detail, group, team)
        }
        HubPanel(Modifier.weight(1.4f)) {
            RecentGamesPanel(detail)
        }
        HubPanel(Modifier.weight(1f)) {
            TeamProfilePanel(detail, team)
        }
    }
}

@Composable
private fun ColumnScope.TeamRankPanel(
    detail: SportTeamData.Detail,
    group: SportStandings.Group?,
    team: SportData.Team
) {
    Text("Aktuelle Position", color = Tok.textHi, fontSize = spx(17), fontWeight = FontWeight.Bold)
    // Fall back to the team's row in the standings when the detail has no rank.
    val rank = detail.rank.ifBlank {
        // Teams are matched by id. orEmpty turns a null group or an absent team into "", which
        // keeps the rank line below hidden.
        group?.rows?.firstOrNull { it.team.id == team.id }?.rank.orEmpty()
    }
    // A rank of "3" is shown as "3.".
    if (rank.isNotBlank()) Text("$rank.", color = Tok.textHi, fontSize = spx(48), fontWeight = FontWeight.ExtraBold, raw = true)
    if (detail.points.isNotBlank()) Text("${detail.points} ${Lang.tr("Pkt")}", color = accent2, fontSize = spx(20), fontWeight = FontWeight.Bold, raw = true)
    // This line is always emitted, even when both wld and record are blank, in which case it
    // renders empty text.
    Text(
        text = detail.wld.ifBlank { detail.record },
        color = muted,
        fontSize = spx(15),
        raw = true
    )
}

@Composable
private fun ColumnScope.RecentGamesPanel(detail: SportTeamData.Detail) {
    Text("Letzte Spiele", color = Tok.textHi, fontSize = spx(17), fontWeight = FontWeight.Bold)
    // Only the first three entries are shown, so five past games produce three rows.
    detail.last.take(3).forEach { game ->
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpx(8))
        ) {
            // Both team names share equal weight around the fixed 80 dp score column, which keeps
            // the score centred.
            TeamName(game.home, 2, Modifier.weight(1f), true, logoSize = 22)
            Text(
                text = scoreLine(game),
                modifier = Modifier.width(dpx(80)),
                color = Tok.textHi,
                fontSize = spx(16),
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                raw = true
            )
            TeamName(game.away, 2, Modifier.weight(1f), logoSize = 22)
        }
    }
    // The placeholder appears only when there are no games, so it never sits beside result rows.
    if (detail.last.isEmpty()) Text("Keine Ergebnisse", color = muted, fontSize = spx(15))
}

/** Steckbrief des Teams: Stadion, Trainer, Tabellenplatz. */
@Composable
private fun ColumnScope.TeamProfilePanel(detail: SportTeamData.Detail, team: SportData.Team) {
    Text("Profil", color = Tok.textHi, fontSize = spx(17), fontWeight = FontWeight.Bold)
    Text(team.name, color = Tok.textHi, fontSize = spx(16), raw = true)
    // Fields keep the order venue, coach, standing. If only the coach is set, one muted line
    // follows the team name.
    listOf(detail.venue, detail.coach, detail.standing).filter { it.isNotBlank() }
        .forEach { Text(it, color = muted, fontSize = spx(15), raw = true) }
}
