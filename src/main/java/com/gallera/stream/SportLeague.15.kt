/*
 * Renders a player's detail screen: a header with the photo, name, position, a tappable team link
 * and a favourite star, above a scrolling list of facts and, when present, statistics. The star
 * reads the favourites flow from SportHubFavs and writes back through togglePlayer. A new emission
 * from that flow recomputes the star's state. Facts and stats are label/value pairs that are
 * destructured row by row.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage

// ---- Player detail ----
@Composable
private fun PlayerDetailBody(d: SportPlayer.Detail, ctx: Context, sport: String, lg: SportData.League) {
    Column(Modifier.fillMaxSize()) {
        FRow(Modifier.padding(start = dpx(12), end = dpx(12), top = dpx(12)),
            verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(d.photo, d.name,
                modifier = Modifier.size(wpx(100)).clip(CircleShape).background(surface),
                contentScale = ContentScale.Crop)
            // weight(1f) lets the text column fill whatever width is left beside the 100-unit
            // photo.
            Column(Modifier.weight(1f).padding(start = dpx(12))) {
                Text(d.name, color = accent2, fontSize = spx(20), fontWeight = FontWeight.Bold)
                if (d.position.isNotEmpty()) Text(d.position, color = muted, fontSize = spx(15))
                FRow(verticalAlignment = Alignment.CenterVertically) {
                    // The team link shows only when the team name is non-empty. Tapping it opens
                    // the team through HubNav with both its id and name.
                    if (d.team.isNotEmpty())
                        FRow(Modifier.clickable { HubNav.openTeam(d.teamId, d.team) },
                            verticalAlignment = Alignment.CenterVertically) {
                            if (d.teamBadge.isNotEmpty())
                                AsyncImage(d.teamBadge, "", modifier = Modifier.size(hpx(20)),
                                    contentScale = ContentScale.Fit)
                            // The leading space separates the name from the badge, or stands alone
                            // when there is no badge.
                            Text(" " + d.team, color = accent, fontSize = spx(15), fontWeight = FontWeight.SemiBold)
                        }
                }
                // Favori yıldızı (oyuncu)
                val favs by SportHubFavs.flow(ctx)
                // Keying remember on favs reruns the lookup on every emission, such as one after
                // togglePlayer. The star counts as filled when any stored player entry's team
                // field equals idPlayer, ignoring case.
                val fav = remember(favs) { SportHubFavs.playersFor(ctx).any { it.team.equals(d.idPlayer, true) } }
                HFocusIcon(
                    if (fav) accent else Tok.textMid,
                    if (fav) accent else Tok.textLo,
                    onClick = {
                        SportHubFavs.togglePlayer(ctx, lg, d.idPlayer, d.name, d.photo)
                    }) { if (fav) SFIcons.starFilled() else SFIcons.starOutline() }
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(d.facts.size) { i ->
                val (lab, v) = d.facts[i]
                FRow {
                    // The fixed 160-unit label width keeps every fact value starting at the same
                    // column.
                    Text(lab, color = muted, fontSize = spx(16), modifier = Modifier.width(dpx(160)))
                    Text(v, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, raw = true)
                }
            }
            // The stats header and its rows are emitted only when stats is non-empty, so an empty
            // list shows nothing.
            if (d.stats.isNotEmpty()) {
                item("st") {
                    // A blank statsTitle falls back to the translated "Statistik".
                    Text(d.statsTitle.ifBlank { Lang.tr("Statistik") }, color = accent2, fontSize = spx(17),
                        fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = dpx(12), top = dpx(12)),
                        raw = true)
                }
                items(d.stats.size) { i ->
                    val (lab, v) = d.stats[i]
                    FRow {
                        // The weighted label pushes each stat value to the row's end edge.
                        Text(lab, color = Tok.textMid, fontSize = spx(16), modifier = Modifier.weight(1f), raw = true)
                        Text(v, color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.ExtraBold, raw = true)
                    }
                }
            }
        }
    }
}
