package com.gallera.stream

// [SportTab.SportRow itemsIndexed] content type: always null
internal class ItemsIndexedContentType(
    private val items: List<SportLogic.Slot>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Reading the item means an index outside items throws here too.
        items[i]
        // Every card returns null, so all cards share one content type for reuse.
        return null
    }
}
