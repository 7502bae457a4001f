package com.gallera.stream

// Maps a list index to the key of the item at that index.
class ItemKeyProvider<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * An index outside items throws from the list lookup.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
