package com.gallera.stream

class ItemContentTypeFunction(
    private val items: List<Item>,
) : (Int) -> Any? {
    // Items carry no content type.
    override fun invoke(index: Int): Any? {
        // Indexing keeps the bounds check, so a bad index throws instead of returning null.
        items[index]
        return null
    }
}
