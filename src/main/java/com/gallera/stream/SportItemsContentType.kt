/*
 * Turns a lazy-list index into the content type of the sport at that index.
 */
package com.gallera.stream

class SportItemsContentType(
    private val contentType: (SportData.Sport) -> Any?,
    private val items: List<SportData.Sport>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
