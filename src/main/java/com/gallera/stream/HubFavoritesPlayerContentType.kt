/*
 * Adapts a per-player content-type function into an index lookup over items for lazy-list content
 * types.
 */
package com.gallera.stream

private class HubFavoritesPlayerContentType(private val contentType: (SportHubFavs.PlayerFav) -> Any, private val items: List<SportHubFavs.PlayerFav>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return contentType(items.get(index))
    }
}
