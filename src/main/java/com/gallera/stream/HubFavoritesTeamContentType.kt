/*
 * Adapts a per-team content-type function into an index lookup over items for lazy-list content
 * types.
 */
package com.gallera.stream

private class HubFavoritesTeamContentType(private val contentType: (SportHubFavs.TeamFav) -> Any, private val items: List<SportHubFavs.TeamFav>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return contentType(items.get(index))
    }
}
