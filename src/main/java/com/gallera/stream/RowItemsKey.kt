/*
 * Adapts a per-row key function to the index-only key lambda.
 */
package com.gallera.stream

internal class RowItemsKey(
    private val key: (Int, BRow) -> Any,
    private val items: List<BRow>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
