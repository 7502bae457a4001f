/*
 * Turns a per-tile key function into the index-only key lambda that LazyRow items use.
 */
package com.gallera.stream

internal class TileItemsKey(
    private val key: (Int, BTile) -> Any,
    private val items: List<BTile>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
