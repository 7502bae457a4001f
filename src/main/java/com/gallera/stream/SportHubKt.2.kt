package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember

// Grouped game list: games are bucketed by group name, and each bucket gets a header and its rows.
fun LazyListScope.groupedGames(list: List<SportData.Game>, hub: HubCtx, timeFirst: Boolean) {
    // groupBy keeps groups in order of each group's first game. Every group is non-empty, so
    // first() cannot throw.
    val sections = list.groupBy { it.groupName }
    for ((name, sectionGames) in sections) {
        val first = sectionGames.first()
        val st = SportData.leagueOf(first)
        item(key = "h$name") {
            CompetitionHeader(name, st?.let { SportData.leagueLogos[st.path] }, sectionGames.count { it.state == 1 }, sectionGames.size)
        }
        // The "g" and "h" prefixes keep row keys apart from header keys. Game keys must be unique
        // across the whole list, because Compose rejects duplicate lazy keys.
        items(count = sectionGames.size, key = { "g" + sectionGames[it].key }) { i ->
            val g = sectionGames[i]
            val linked = hub.chans(g).isNotEmpty()
            // Stable per-row click, recreated only when the hub or the game changes.
            val onGameClick = remember(hub, g) { { hub.open(g) } }
            MatchRow(g, linked, timeFirst, onGameClick)
        }
    }
}
