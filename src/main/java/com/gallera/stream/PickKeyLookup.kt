/*
 * Turns a key function of index and item into a key lookup by index into items.
 */
package com.gallera.stream

private class PickKeyLookup(
    private val key: (index: Int, item: com.gallera.stream.Item) -> Any,
    private val items: List<com.gallera.stream.Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
