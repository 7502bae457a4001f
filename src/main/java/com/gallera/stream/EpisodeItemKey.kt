/*
 * Produces a row's list key by passing its index and EpRow to key.
 */
package com.gallera.stream

private class EpisodeItemKey(
    private val key: (Int, EpRow) -> Any,
    private val items: List<EpRow>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val row = items[index]
        return key(index, row)
    }
}
