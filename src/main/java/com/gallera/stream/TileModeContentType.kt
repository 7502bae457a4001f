package com.gallera.stream

// Content type lookup for the category grid; every tile shares the null type.
class TileModeContentType(private val items: List<Pair<String, List<Item>>>) : (Int) -> Any? {
    /**
     * items[i] is still read, so an out-of-range index throws. The result is always null.
     */
    override fun invoke(i: Int): Any? = items[i].let { null }
}
