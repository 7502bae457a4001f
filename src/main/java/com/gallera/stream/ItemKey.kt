package com.gallera.stream

// Key for each index: applies the key function to the item at that index.
internal class ItemKey(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any { override fun invoke(index: Int): Any = key(index, items[index]) }
