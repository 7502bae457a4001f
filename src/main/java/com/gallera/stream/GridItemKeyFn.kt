/*
 * Adapts a key function taking an index and an item into an index-only lookup.
 */
package com.gallera.stream

private class GridItemKeyFn(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
