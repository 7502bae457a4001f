/*
 * Turns a lazy-list index into the key of the sport at that index.
 */
package com.gallera.stream

class SportItemsKey(
    private val key: (SportData.Sport) -> Any?,
    private val items: List<SportData.Sport>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
