/*
 * Every valid index gets the same content type; out-of-range indexes throw.
 */
package com.gallera.stream

class IndexedContentType(private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = items[index].let { _ -> "ch" }
}
