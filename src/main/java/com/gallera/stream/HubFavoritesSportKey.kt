/*
 * Adapts a per-sport key function into an index lookup over items for lazy-list keys.
 */
package com.gallera.stream

private class HubFavoritesSportKey(private val key: (SportData.Sport) -> Any, private val items: List<SportData.Sport>) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
