/*
 * Builds the key for position i by passing i and items[i] to key.
 */
package com.gallera.stream

class IndexedKeyFunction(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
