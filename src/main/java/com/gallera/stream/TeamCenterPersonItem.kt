/*
 * Renders the roster person at each lazy-list index as a clickable row of jersey, photo, name,
 * position and extra text. A click opens that person's player page within the given league, but
 * only when the id is not blank; otherwise the click does nothing. A star is added when
 * SportHubFavs.hasPlayer is true for the id.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

class TeamCenterPersonItem(
    val items: List<SportTeamData.Person>,
    val hub: HubCtx,
    val league: SportData.League
) {
    val content = @Composable { scope: LazyItemScope, i: Int ->
        val p = items.get(i)
        // The click lambda is remembered with the person, hub and league as keys, so it is rebuilt
        // only when one of them changes.
        FRow(
            onClick = remember(p, hub, league) {
                {
                    // Players without an id have no page to open
                    if (p.id.isNotBlank()) {
                        hub.nav.open(HubPage.Player(league, p.id, p.name))
                    }
                }
            },
            content = {
                Text(p.jersey, modifier = Modifier.width(dpx(50)), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, raw = true)
                TeamLogo(p.photo, "", dpx(34))
                Text(p.name, modifier = Modifier.weight(1f), color = Tok.textHi, fontSize = spx(16), maxLines = 1, raw = true)
                Text(p.pos, modifier = Modifier.width(dpx(60)), color = muted, fontSize = spx(15), raw = true)
                Text(p.extra, color = muted, fontSize = spx(14), maxLines = 1, raw = true)
                if (SportHubFavs.hasPlayer(p.id)) {
                    AppIcon(AIcon.Star, DS.gold, size = dpx(16))
                }
            }
        )
    }
}
