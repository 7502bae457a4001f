package com.gallera.stream

// Maps a list index to the content type of the item at that index.
class ItemContentTypeProvider<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * A null content type is allowed. An out-of-range index throws from the list lookup.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
