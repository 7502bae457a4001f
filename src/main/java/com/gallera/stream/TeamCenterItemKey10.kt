package com.gallera.stream

// Maps a lazy-list index to the key of the item at that index
class TeamCenterItemKey10<T>(val key: Function1<T, Any>, val items: List<T>) : Function1<Int, Any> {
    /**
     * items.get throws when the index is outside the list.
     */
    override fun invoke(i: Int): Any = key(items.get(i))
}
