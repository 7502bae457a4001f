/*
 * Returns the key computed for the item at the given list index.
 */
package com.gallera.stream

private class ItemKeyFn2(
    private val key: (Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
