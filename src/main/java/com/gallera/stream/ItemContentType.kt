package com.gallera.stream

internal class ItemContentType(
private val items: List<Item>
) : (Int) -> Any? {
    /**
     * Bad indexes still throw; null gives every item one content type.
     */
    override fun invoke(index: Int): Any? {
        // The item is read but no content type is assigned.
        items[index]
        // Every item shares the null content type; the read still throws when the index is out of
        // range.
        return null
    }
}
