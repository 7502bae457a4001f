/*
 * The key for an index is key(index, items[index]); invalid indexes throw.
 */
package com.gallera.stream

class IndexedKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
