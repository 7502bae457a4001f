/*
 * Adapts a per-player key function into an index lookup over items for lazy-list keys.
 */
package com.gallera.stream

private class HubFavoritesPlayerKey(private val key: (SportHubFavs.PlayerFav) -> Any, private val items: List<SportHubFavs.PlayerFav>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
