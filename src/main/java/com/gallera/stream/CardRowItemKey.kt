package com.gallera.stream

// Item key provider for the row's itemsIndexed block.
internal class CardRowItemKey(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>
) : (Int) -> Any {
    /**
     * Throws for an index outside items; the key lambda gets both the index and the item.
     */
    override operator fun invoke(i: Int): Any = key(i, items[i])
}
