package com.gallera.stream

/**
 * Adapts a per-team key function into an index lookup over items for lazy-list keys.
 */
private class HubFavoritesTeamKey(private val key: (SportHubFavs.TeamFav) -> Any, private val items: List<SportHubFavs.TeamFav>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
