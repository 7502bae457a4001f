/*
 * Maps a list index to that item's key through the supplied function.
 */
package com.gallera.stream

internal class SimilarRowKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
