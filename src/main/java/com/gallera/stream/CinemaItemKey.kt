/*
 * Adapts an index-and-item key function to the index-only form.
 */
package com.gallera.stream

private class CinemaItemKey(
    val key: (Int, Item) -> Any,
    val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(i: Int) = key.invoke(i, items[i])
}
