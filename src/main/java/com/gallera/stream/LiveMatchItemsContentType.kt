/*
 * Turns a lazy-list index into the content type of the live game at that index.
 */
package com.gallera.stream

class LiveMatchItemsContentType(
    private val contentType: (SportData.Game) -> Any?,
    private val items: List<SportData.Game>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
