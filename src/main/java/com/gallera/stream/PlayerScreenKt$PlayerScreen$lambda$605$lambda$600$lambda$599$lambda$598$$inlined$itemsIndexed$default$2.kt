/*
 * Gives every menu row a null content type after indexing its entry.
 */
package com.gallera.stream

class ContentTypeLambda(private val items: List<MenuEntry>) : (Int) -> Any?  {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
