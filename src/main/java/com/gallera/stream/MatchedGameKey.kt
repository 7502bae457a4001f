package com.gallera.stream

/**
 * Maps an index to key(index, items[index]); an out-of-range index throws.
 */
class MatchedGameKey(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        val item = items[p1]
        return key(p1, item)
    }
}
