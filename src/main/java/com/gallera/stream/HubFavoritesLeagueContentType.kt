/*
 * Adapts a per-league content-type function into an index lookup over items for lazy-list content
 * types.
 */
package com.gallera.stream

private class HubFavoritesLeagueContentType(private val contentType: (SportData.League) -> Any, private val items: List<SportData.League>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return contentType(items.get(index))
    }
}
