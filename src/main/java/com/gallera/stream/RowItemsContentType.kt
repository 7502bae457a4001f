/*
 * Gives every row the same null content type, whatever its index.
 */
package com.gallera.stream

internal class RowItemsContentType(
    private val items: List<BRow>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        val it = items[i]
        return null
    }
}
