/*
 * Builds a lazy-list item key by passing each index and its entry to key.
 */
package com.gallera.stream

class ItemKeyLambda(private val key: (Int, MenuEntry) -> Any?, private val items: List<MenuEntry>) : (Int) -> Any?  {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
