/*
 * Turns a lazy-list index into the content type of the league at that index.
 */
package com.gallera.stream

class LeagueItemsContentType(
    private val contentType: (SportData.League) -> Any?,
    private val items: List<SportData.League>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
