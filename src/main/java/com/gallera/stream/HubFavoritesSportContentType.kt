/*
 * Adapts a per-sport content-type function into an index lookup over items for lazy-list content
 * types.
 */
package com.gallera.stream

private class HubFavoritesSportContentType(private val contentType: (SportData.Sport) -> Any, private val items: List<SportData.Sport>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return contentType(items.get(index))
    }
}
