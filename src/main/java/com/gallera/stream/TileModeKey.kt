package com.gallera.stream

// Item key lookup for the category grid.
class TileModeKey(
    private val key: (Int, Pair<String, List<Item>>) -> Any,
    private val items: List<Pair<String, List<Item>>>,
) : (Int) -> Any {
    /**
     * Resolves i against this list, so it must match the grid's item count. Lazy grid keys must be
     * unique.
     */
    override fun invoke(i: Int) = key(i, items[i])
}
