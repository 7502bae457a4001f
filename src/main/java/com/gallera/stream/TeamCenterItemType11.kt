package com.gallera.stream

// Maps a lazy-list index to the content type of the item at that index
class TeamCenterItemType11<T>(val contentType: Function1<T, Any?>, val items: List<T>) : Function1<Int, Any?> {
    /**
     * Content type may be null; the index must be within items.
     */
    override fun invoke(i: Int): Any? = contentType(items.get(i))
}
