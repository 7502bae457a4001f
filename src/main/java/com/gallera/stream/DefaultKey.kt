/*
 * Maps an index to key(index, item) for the item at that index.
 */
package com.gallera.stream

class DefaultKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
