/*
 * Looks up the item at index and passes both to key.
 */
package com.gallera.stream

class ItemKeyFunction(
private val key: ((Int, Item) -> Any),
private val items: List<Item>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return this.key.invoke(index, this.items[index])
    }
}
