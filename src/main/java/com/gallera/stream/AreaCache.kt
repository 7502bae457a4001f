package com.gallera.stream

// Memoized per-source browse lists, keyed by tab and source index and
// reused while the catalog list instance stays the same.
internal object AreaCache {
    private val cache = HashMap<String, Pair<List<Item>, List<Item>>>() // key -> (catalog, filtered)

    @Synchronized
    fun get(all: List<Item>, tab: Int, k: Int): List<Item> {
        // One entry per tab and source pair, for example "1|2".
        val key = "$tab|$k"
        val hit = cache[key]
        // A hit needs the very same list instance (===). An equal but new catalog list is filtered
        // again.
        if (hit != null && hit.first === all) return hit.second
        val filtered = AreaSource.filter(all, tab, k)
        cache[key] = Pair(all, filtered)
        return filtered
    }
}
