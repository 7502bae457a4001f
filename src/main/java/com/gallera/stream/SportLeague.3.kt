package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

// Team section of the hub screen: the row of favourite teams, the league title,
// the empty state with its retry action, and the row of team logos that open a team.

// Favourite teams as a horizontal row of logo tiles
fun LazyListScope.hubTeamsMyTeams(list: List<SportHubFavs.TeamFav>, ctx: HubCtx) {
    // These fixed keys must not repeat elsewhere in the enclosing lazy list.
    item(key = "tf_title") { HubSectionTitle("Meine Teams") }
    item(key = "tf_row") {
        LazyRow(
            contentPadding = PaddingValues(vertical = 8.dpx()),
            horizontalArrangement = Arrangement.spacedBy(14.dpx()),
        ) {
            // Keys must be unique within this row, since LazyRow rejects duplicate keys. Keying by
            // it.key keeps each tile's state attached to its team when favourites are added or
            // reordered.
            items(list, key = { it.key }) {
                LogoTile(it.name, it.logo, it.short, marked = it.key in SportFavs.keys, onClick = HubTeamFavOpen(it, ctx))
            }
        }
    }
}

// League name as section title, "Teams" when no league is known
@Composable
fun LazyItemScope.leagueTitleItem(league: SportData.League?) {
    HubSectionTitle(league?.name ?: Lang.tr("Teams"), true)
}

// Shown when no teams could be loaded; retrying bumps the counter that triggers a reload
@Composable
fun LazyItemScope.emptyTeamsItem(retry: MutableState<Int>) {
    HubEmpty(AIcon.Warning, "Keine Teams gefunden.",
        "Die Daten konnten nicht geladen werden. Bitte versuche es erneut.",
        action = "Erneut versuchen") { retry.value++ }
}

@Composable
fun LazyItemScope.teamRowItem(
    list: List<SportData.Team>,
    league: SportData.League?,
    ctx: HubCtx,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dpx()), verticalAlignment = Alignment.Top) {
        // A plain Row composes every tile at once, unlike the lazy favourites row.
        list.forEach { t ->
            LogoTile(t.name, t.logo, t.abbr, marked = SportFavs.has(t),
                onClick = { league?.let { ctx.nav.open(HubPage.Team(it, t)) } })
        }
    }
}
