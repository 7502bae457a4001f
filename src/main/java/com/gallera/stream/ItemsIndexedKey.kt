package com.gallera.stream

// [SportTab.SportRow itemsIndexed] key: passes index and item to the key function
internal class ItemsIndexedKey(
    private val key: (Int, SportLogic.Slot) -> Any?,
    private val items: List<SportLogic.Slot>,
) : (Int) -> Any? {
    /**
     * The key gets both index and slot; an index outside items throws.
     */
    override fun invoke(i: Int): Any? = key(i, items[i])
}
