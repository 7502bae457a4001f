package com.gallera.stream

/** Key of a channel row: the caller's key function applied to index and item. */
class ChannelOverlayChannelKey(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
