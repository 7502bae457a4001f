package com.gallera.stream

/** Key of a category tab: the caller's key function applied to index and name. */
class ChannelOverlayHeaderKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
