/*
 * Adapts a per-league key function into an index lookup over items for lazy-list keys.
 */
package com.gallera.stream

private class HubFavoritesLeagueKey(private val key: (SportData.League) -> Any, private val items: List<SportData.League>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
