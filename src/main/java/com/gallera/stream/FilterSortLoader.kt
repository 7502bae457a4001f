package com.gallera.stream

/** Filters and sorts the request's items by the given key. */
private class FilterSortLoader(
    private val req: BrowseReq,
    private val key: BrowseKey,
) {
    /**
     * Filters req.items as read at call time; key is fixed for this loader.
     */
    suspend fun load(): List<Item> = filterAndSort(req.items, key)
}
