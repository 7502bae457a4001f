/*
 * Turns a key function of index and item into a key lookup by index alone.
 */
package com.gallera.stream

private class CategoryKeyLookup(
    private val key: (index: Int, item: String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
