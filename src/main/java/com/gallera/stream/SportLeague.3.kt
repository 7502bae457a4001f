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
private fun LazyListScope.hubTeamsMyTeams(list: List<SportHubFavs.TeamFav>, ctx: HubCtx) {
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
                LogoTile(name = it.name, logoUrl = it.logo, abbr = it.abbr,
                    selected = SportFavs.has(it),
                    onClick = { ctx.nav.open(HubPage.TeamFav(it)) })
            }
        }
    }
}

// League name as section title, "Teams" when no league is known
@Composable
private fun LazyItemScope.leagueTitleItem(league: SportData.League?) {
    HubSectionTitle(league?.name ?: Lang.tr("Teams"), true)
}

// Shown when no teams could be loaded; retrying bumps the counter that triggers a reload
@Composable
private fun LazyItemScope.emptyTeamsItem(retry: MutableState<Int>) {
    HubEmpty(AIcon.Warning, "Keine Teams gefunden.",
        "Die Daten konnten nicht geladen werden. Bitte versuche es erneut.",
        retryLabel = "Erneut versuchen") { retry.value++ }
}

@Composable
private fun LazyItemScope.teamRowItem(
    list: List<SportData.Team>,
    league: SportData.League?,
    ctx: HubCtx,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dpx()), verticalAlignment = Alignment.Top) {
        // A plain Row composes every tile at once, unlike the lazy favourites row.
        list.forEach { t ->
            LogoTile(name = t.name, logoUrl = t.logo, abbr = t.abbr,
                selected = SportFavs.has(t),
                onClick = { league?.let { ctx.nav.open(HubPage.Team(it, t)) } })
        }
    }
}
