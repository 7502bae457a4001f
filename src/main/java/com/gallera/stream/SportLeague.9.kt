/*
 * Builds lazy-list content for a league hub screen: a section title whose action writes its title
 * into shared state, a list of games grouped under day headers, and a numbered table of leaders.
 * gameList shows a loading item while its input is null and a placeholder when no game passes the
 * filter. Otherwise it emits a row for each game, with a day header before each run of games that
 * share a day. Clicks go through HubCtx: games open through hub.open, and leaders navigate to a
 * player page.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun LazyItemScope.leagueSectionTitle(s: String, state: MutableState<String>) {
    // Remembered per title so the callback keeps its identity across recompositions; tapping the
    // action writes s into the caller's state.
    val onShowAll: () -> Unit = remember(s) {
        {
            state.value = s
        }
    }
    HubSectionTitle(
        s,
        action = "Alle zeigen",
        onAction = onShowAll
    )
}

fun LazyListScope.gameList(list: List<SportData.Game>?, hub: HubCtx, upcoming: Boolean) {
    // A null list means the data has not arrived yet, which is distinct from an empty list that
    // reaches the placeholder below.
    if (list == null) {
        item(key = "load") { HubLoading() }
        return
    }
    val games: Iterable<SportData.Game> = list
    // Upcoming games come soonest first, results latest first
    val filtered: List<SportData.Game> = if (upcoming) {
        var destination = ArrayList<SportData.Game>()
        for (element in games) if (element.state != 2) destination.add(element)

        val sorted = destination.sortedBy({ game -> game.start })
        sorted
    } else {
        var destination = ArrayList<SportData.Game>()
        for (element in games) if (element.state == 2) destination.add(element)

        val sorted = destination.sortedByDescending({ game -> game.start })
        sorted
    }
    if (filtered.isEmpty()) {
        item("e") { HubEmpty(icon = AIcon.Info, title = if (upcoming) "Keine Spiele geplant" else "Keine Ergebnisse", text = "In diesem Zeitraum liefert ESPN keine Spiele.") }
        return
    }
    // A header is emitted only when the label changes, which relies on the start-time sort putting
    // each day in one run; games on Mon, Mon, Tue yield the headers Mon and Tue, keeping the
    // "d$day" keys unique.
    var lastDay = ""
    for (g in filtered) {
        val day = dayLabel(g.start)
        if (day != lastDay) {
            item("d$day", null) {
                Text(day, color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = dpx(12), top = dpx(10)), raw = true)
            }
            lastDay = day
        }
        val g2 = g
        item("g${g.key}", null) {
            // Channel availability is computed inside the item, so it is read when the row
            // composes.
            val chans = hub.chans(g2).isNotEmpty()
            val onClick = remember(hub, g2) {
                {
                    hub.open(g2)
                }
            }
            MatchRow(g2, chans, true, onClick)
        }
    }
}

fun LazyListScope.leaderItems(c: SportLeaders.Category, l: SportData.League, hub: HubCtx, max: Int) {
    item { Text(c.title, color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = dpx(12), top = dpx(10)), raw = true) }
    // Caps the rows at max; a max of zero leaves only the title, and a negative max makes take
    // throw.
    val leaders = c.leaders.take(max)
    items(leaders.size) { i ->
        val ld = leaders[i]
        val onClick = remember(ld, hub, l) {
            {
                // Leaders with a blank id get a row that does nothing when clicked.
                if (ld.id.isNotBlank()) hub.nav.open(HubPage.Player(l, ld.id, ld.name))
            }
        }
        FRow(onClick = onClick) {
            // The rank is the position in the capped list plus one, so the first leader shows 1.
            Text("${i + 1}", color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold, modifier = Modifier.width(dpx(36)), raw = true)
            Text(ld.name, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, maxLines = 1, modifier = Modifier.weight(1f), raw = true)
            TeamLogo(ld.teamLogo, "", dpx(24))
            Text(ld.team, color = muted, fontSize = spx(15), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.width(dpx(220)), raw = true)
            Text(ld.detail, color = muted, fontSize = spx(14), maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.width(dpx(260)), raw = true)
            Text(ld.value, color = accent2, fontSize = spx(18), fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.End, modifier = Modifier.width(dpx(60)), raw = true)
        }
    }
}
