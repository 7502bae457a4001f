/*
 * Builds a team's center page inside a column: a header row with the logo, a one-line summary, the
 * tab selector and the favorite toggle, then a scrolling list below it. Picking a tab writes
 * tabState. The rows for the current tab come from teamCenterLazyContent, which gets the same
 * shared states.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextOverflow

// Team center page content: header row with the team logo, standing line, tabs and
// favorite button, followed by the lazy list of the selected tab's rows.
@Composable
fun ColumnScope.TeamCenterContent(
    tab: String,
    group: SportStandings.Group?,
    team: SportData.Team,
    ctx: HubCtx,
    league: SportData.League,
    detail: SportTeamData.Detail?,
    rowsState: MutableState<Boolean>,
    logo: String?,
    context: Context,
    tabs: List<String>,
    tabRequester: FocusRequester,
    tabState: MutableState<String>,
    extraState: MutableState<Int>,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(20)), verticalAlignment = Alignment.CenterVertically) {
        TeamLogo(logo, team.abbr, dpx(84))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
            // Only non-blank parts are joined. For example, standing "2nd" and venue "Arena" with
            // no record gives "2nd · Arena". With no detail at all, the text is empty.
            Text(
                listOf(detail?.standing ?: "", detail?.record ?: "", detail?.venue ?: "")
                    .filter { it.isNotBlank() }
                    .joinToString(" · "),
                color = Muted,
                fontSize = spx(15),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                raw = true,
            )
            // The highlighted tab comes from the tab parameter, not from tabState, so the caller
            // must pass the new value back in.
            HubTabs(tabs, tab, tabRequester) { tabState.value = it }
        }
        FavoriteButton(SportHubFavs.isTeam(team)) {
            // Stored with the resolved logo so the favorite shows it without another lookup.
            SportHubFavs.toggleTeam(
                context,
                league,
                SportData.Team(team.name, team.short, team.abbr, logo, null, false, null, team.color, team.id),
            )
        }
    }
    // weight(1f) gives the list all the height left below the header row.
    LazyColumn(
        Modifier.fillMaxWidth().weight(1f),
        contentPadding = PaddingValues(bottom = dpx(30)),
        verticalArrangement = Arrangement.spacedBy(dpx(4)),
    ) {
        // The LazyListScope is passed explicitly, along with the mutable states, so the rows can
        // change them.
        teamCenterLazyContent(tab, group, detail, team, ctx, league, rowsState, extraState, tabState, this)
    }
}
