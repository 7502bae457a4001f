/*
 * Returns a null content type for every index, after indexing items.
 */
package com.gallera.stream

class GameCardContentType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        return null
    }
}
