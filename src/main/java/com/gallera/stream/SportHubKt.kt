/*
 * Builds the hub overview screen as a series of items in a lazy list: live games, upcoming games,
 * today's results, popular leagues, sports and news. Each section is one item holding a title, a
 * spacer and a horizontal LazyRow of cards fed from the shared HubOverviewModel. Section actions
 * and cards navigate through ctx.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.Modifier

/**
 * playingVisible only gates the live section. Every other section is emitted even when its list is
 * empty, which leaves a title over an empty row.
 */
fun LazyListScope.hubOverview(model: HubOverviewModel, playingVisible: Boolean, ctx: HubCtx) {
    if (playingVisible) {
        item {
            HubSectionTitle("Live", action = "Alle") { ctx.goTab(1, null) }
            Spacer(Modifier.height(dpx(8)))
            // take(30) caps a game row at 30 cards, so 45 live games show only the first 30.
            val games = model.playing.take(30)
            LazyRow(
                contentPadding = PaddingValues(vertical = dpx(8)),
                horizontalArrangement = Arrangement.spacedBy(dpx(14))
            ) {
                // Cards are keyed by game key so Compose keeps each card's state when the list
                // reorders. A duplicate key within one row makes LazyRow throw.
                items(games.size, key = { games[it].key }) { i ->
                    hubOverviewGameItem(games, i, ctx)
                }
            }
        }
    }
    item {
        HubSectionTitle("Demnächst", action = "Spielplan") { ctx.goTab(2, null) }
        Spacer(Modifier.height(dpx(8)))
        val games = model.today.take(30)
        LazyRow(
            contentPadding = PaddingValues(vertical = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14))
        ) {
            // Unlike the live and result rows, upcoming cards also receive the whole model.
            items(games.size, key = { games[it].key }) { i ->
                hubOverviewGameItemWithModel(games, i, model, ctx)
            }
        }
    }
    item {
        HubSectionTitle("Ergebnisse von heute")
        Spacer(Modifier.height(dpx(8)))
        val games = model.finals.take(30)
        LazyRow(
            contentPadding = PaddingValues(vertical = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14))
        ) {
            items(games.size, key = { games[it].key }) { i ->
                hubOverviewGameItem(games, i, ctx)
            }
        }
    }
    item {
        HubSectionTitle("Beliebte Ligen", action = "Alle Ligen") { ctx.goTab(3, null) }
        Spacer(Modifier.height(dpx(8)))
        // Popular leagues are not capped, and each card is keyed by its path.
        val leagues = model.popular
        LazyRow(
            contentPadding = PaddingValues(vertical = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14))
        ) {
            items(leagues.size, key = { leagues[it].path }) { i ->
                hubOverviewLeagueItem(leagues, i, ctx)
            }
        }
    }
    item {
        HubSectionTitle("Sportarten")
        Spacer(Modifier.height(dpx(8)))
        val counts = model.counts
        // The sport cards come from the static SportData.SPORTS list, not from the model. Only the
        // counts come from the model.
        val sports = SportData.SPORTS
        LazyRow(
            contentPadding = PaddingValues(vertical = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14))
        ) {
            items(sports.size, key = { sports[it].key }) { i ->
                hubOverviewSportItem(sports, i, counts, ctx)
            }
        }
    }
    // News is a single item with no title or spacer added here.
    item { HubNewsRow(model.news) }
}
