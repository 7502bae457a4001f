/*
 * Reports a null content type for every row index in items.
 */
package com.gallera.stream

private class EpisodeItemContentType(private val items: List<EpRow>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
