/*
 * Builds the team page's lazy list for the selected tab label: standings, roster, statistics,
 * fixtures, results or an overview. The overview is the fallback for any other label. It shows a
 * status item while detail is null, and otherwise shows panels plus short previews of upcoming and
 * past games. Its section titles write a tab label into tabState. Keyed items carry a per-section
 * prefix so each section builds its keys differently.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/** Befüllt die LazyColumn der Teamseite je nach gewähltem Tab ([tab]). */
fun teamCenterLazyContent(
    tab: String,
    group: SportStandings.Group?,
    detail: SportTeamData.Detail?,
    team: SportData.Team,
    ctx: HubCtx,
    league: SportData.League,
    pageState: MutableState<Boolean>,
    retryState: MutableState<Int>,
    tabState: MutableState<String>,
    lazyColumn: LazyListScope
) {
    // Unmatched labels, including unknown ones, fall through to the overview branch below.
    when (tab) {
        "Tabelle" -> if (group != null) lazyColumn.standingsItems(
            group,
            team.id
        ) { clicked ->
            // Klick auf das eigene Team bleibt ohne Wirkung
            if (clicked.id != team.id) ctx.nav.open(HubPage.Team(league, clicked))
        }
        "Kader" -> {
            // The coach row appears only when detail is loaded and the coach name is not blank.
            detail?.takeIf { it.coach.isNotBlank() }?.let {
                lazyColumn.item(key = "coach") {
                    FRow {
                        Text("Trainer", Modifier.width(110.dpx()), muted, 15.spx())
                        Text(it.coach, color = Tok.textHi, fontSize = 16.spx(), raw = true)
                    }
                }
            }
            val roster = detail?.roster ?: emptyList()
            // Each key joins id and name, so id 7 named "Ali" gives "p7Ali". Keys must stay unique
            // within the list, or the lazy list rejects them.
            lazyColumn.items(roster.size, key = { "p${roster[it].id}${roster[it].name}" }) { i ->
                TeamCenterPersonItem(roster, ctx, league).content(this, i)
            }
        }
        "Statistik" -> {
            // Each stats group adds a title item keyed by its index, such as "sg0", followed by
            // its own rows.
            detail?.stats.orEmpty().forEachIndexed { si, group ->
                lazyColumn.item(key = "sg$si") {
                    Text(
                        group.title,
                        Modifier.padding(start = 12.dpx(), top = 10.dpx()),
                        accent2,
                        16.spx(),
                        fontWeight = FontWeight.Bold,
                        raw = true
                    )
                }
                // These rows have no key, so they are tracked by position only.
                lazyColumn.items(group.stats.size) { i ->
                    val (l, v) = group.stats[i]
                    FRow {
                        Text(
                            l,
                            Modifier.weight(1f),
                            Tok.textMid,
                            16.spx(),
                            raw = true
                        )
                        Text(
                            v, color = Tok.textHi, fontSize = 16.spx(),
                            fontWeight = FontWeight.Bold, raw = true
                        )
                    }
                }
            }
        }
        "Spielplan" -> {
            val gs = detail?.next.orEmpty()
            lazyColumn.items(gs, key = { g: SportData.Game -> "n${g.key}" }) { g ->
                UpcomingRow(g, ctx)
            }
        }
        "Ergebnisse" -> {
            val gs = detail?.last.orEmpty()
            lazyColumn.items(gs.size, key = { "r${gs[it].key}" }) { i -> TeamCenterResultRow(gs, ctx)(this, i) }
        }
        else -> {
            // Without detail, the only item is the status element, which receives the page and
            // retry states.
            if (detail == null) lazyColumn.item(key = "x") { TeamDetailStatus(pageState, retryState) }
            else {
                lazyColumn.item(key = "panels") { TeamCenterRow(detail, group, team) }
                if (detail.next.isNotEmpty()) {
                    // The action switches tabState to "Spielplan", so the page redraws with the
                    // full fixtures list.
                    lazyColumn.item(key = "nt") { HubSectionTitle("Nächste Spiele", action = "Spielplan") { tabState.value = "Spielplan" } }
                    // The preview shows at most three upcoming games, keyed with "u" so the keys
                    // differ from the "n" keys in the fixtures tab.
                    val shown = detail.next.take(3)
                    lazyColumn.items(shown, key = { g: SportData.Game -> "u${g.key}" }) { g ->
                        UpcomingRow(g, ctx)
                    }
                }
                if (detail.last.isNotEmpty()) {
                    lazyColumn.item(key = "lt") { HubSectionTitle("Letzte Spiele", action = "Ergebnisse") { tabState.value = "Ergebnisse" } }
                    // The preview shows at most five past results, keyed with "l" rather than the
                    // results tab's "r".
                    val shown = detail.last.take(5)
                    lazyColumn.items(shown.size, key = { "l${shown[it].key}" }) { i -> TeamCenterResultRow(shown, ctx)(this, i) }
                }
            }
        }
    }
}
