/*
 * Gives every index a null content type; an out-of-range index throws.
 */
package com.gallera.stream

class IndexedContentTypeFunction(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
