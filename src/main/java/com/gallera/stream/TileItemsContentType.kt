/*
 * Gives every tile in a row the same null content type.
 */
package com.gallera.stream

internal class TileItemsContentType(
    private val items: List<BTile>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        val it = items[i]
        return null
    }
}
