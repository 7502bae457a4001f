package com.gallera.stream

// Content type provider for the row's itemsIndexed block; every item shares the default (null) type.
internal class CardRowItemType(private val items: List<Item>) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? {
        // Indexing still throws for an index outside items, although the result is discarded.
        items[i]
        return null
    }
}
