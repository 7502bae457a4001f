/*
 * Turns a lazy-list index into the key of the live game at that index.
 */
package com.gallera.stream

class LiveMatchItemsKey(
    private val key: (SportData.Game) -> Any?,
    private val items: List<SportData.Game>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
