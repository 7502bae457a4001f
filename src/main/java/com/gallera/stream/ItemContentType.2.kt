package com.gallera.stream

internal class ItemContentType(private val items: List<Item>) : (Int) -> Any? {
    /**
     * Bad indexes still throw; null gives every item one content type.
     */
    override fun invoke(index: Int): Any? { items[index]; return null }
}
