package com.gallera.stream

/** All category tabs share one content type (null). */
class ChannelOverlayHeaderType(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup only checks the index; an out-of-range index throws.
        items[index]
        return null
    }
}
