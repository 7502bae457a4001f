package com.gallera.stream

/** All channel rows share one content type (null). */
class ChannelOverlayChannelType(
    private val items: List<Item>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup only checks the index; an out-of-range index throws.
        items[index]
        return null
    }
}
