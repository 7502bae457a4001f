package com.gallera.stream


import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/** Riga partita: orario/stato · squadre con punteggio al centro · canale e preferito. */
@Composable
fun MatchRow(
    g: SportData.Game,
    hasChan: Boolean,
    timeFirst: Boolean = false,
    onClick: () -> Unit,
) {
    FRow(onClick) {
        // Col 1 Orario partita, solo se timeFirst e la partita non e' ancora iniziata; altrimenti lo stato.
        Box(Modifier.width(dpx(150)), contentAlignment = Alignment.TopStart) {
            // The time appears only when timeFirst is set and both g.state and statusKind(g) are
            // 0. Any other combination falls back to MatchStatus.
            if (timeFirst && g.state == 0 && statusKind(g) == 0)
                Text(hhmm(g.start), color = accent2, fontSize = spx(17), fontWeight = FontWeight.Bold, raw = true)
            else MatchStatus(g)
        }
        // Sport individuali: niente split a due squadre. Mostro titolo/nota della gara + il primo classificato.
        if (g.solo) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Blank parts are dropped so no stray " · " separator appears; if both are blank
                // the line is empty.
                Text(listOf(g.title, g.note).filter { it.isNotBlank() }.joinToString(" \u00b7 "),
                    color = Tok.textHi, fontSize = spx(17), fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                // An empty field list shows no second line.
                g.field.firstOrNull()?.let { top ->
                    Text("1. ${top.name}" + if (top.value.isNotBlank()) "  ${top.value}" else "",
                        color = muted, fontSize = spx(14), maxLines = 1, raw = true)
                }
            }
        } else {
            TeamName(g.home, g.state, Modifier.weight(1f), true)
            // Col 2 Punteggio centrato; in grigio finche' la partita non e' iniziata.
            val score = scoreLine(g)
            val scoreColor = if (g.state == 0) muted else Tok.textHi
            // Punteggio di casa lungo (piu' di 6 caratteri): corpo piu' piccolo e colonna piu' larga.
            val scoreLong = (g.home.score?.length ?: 0) > 6
            Text(score, color = scoreColor, fontSize = spx(if (scoreLong) 14 else 20),
                fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center,
                modifier = Modifier.width(dpx(if (scoreLong) 240 else 110)), maxLines = 2, raw = true)
            TeamName(g.away, g.state, Modifier.weight(1f))
        }
        // Col 4 Icona play se c'e' un canale, poi stella oro se la partita e' tra i preferiti.
        Row(Modifier.width(dpx(64)), horizontalArrangement = Arrangement.spacedBy(dpx(8), Alignment.End), verticalAlignment = Alignment.CenterVertically) {
            if (hasChan) AppIcon(AIcon.Play, accent2, size = dpx(18))
            if (SportHubFavs.isFavGame(g)) AppIcon(AIcon.Star, DS.gold, size = dpx(18))
        }
    }
}

@Composable
fun UpcomingRow(g: SportData.Game, hub: HubCtx) {
    FRow(onClick = { hub.open(g) }) {
        Text(dayTime(g.start), Modifier.width(dpx(170)), accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, raw = true)
        // Blank parts are dropped so no stray separator appears.
        if (g.solo) Text(listOf(g.title, g.note).filter { it.isNotBlank() }.joinToString(" · "),
            Modifier.weight(1f), Tok.textHi, fontSize = spx(16), maxLines = 1, raw = true)
        else {
            TeamName(g.home, 0, Modifier.weight(1f), true, 26)
            Text("vs", Modifier.width(dpx(50)), muted, fontSize = spx(15), textAlign = TextAlign.Center)
            TeamName(g.away, 0, Modifier.weight(1f), logoSize = 26)
        }
        Text(g.groupName, Modifier.width(dpx(180)), muted, fontSize = spx(13), textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
        if (hub.chans(g).isNotEmpty()) AppIcon(AIcon.Play, tint = accent2, size = dpx(18))
    }
}
