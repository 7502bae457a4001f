/*
 * Turns a lazy-list index into the key of the league at that index.
 */
package com.gallera.stream

class LeagueItemsKey(
    private val key: (SportData.League) -> Any?,
    private val items: List<SportData.League>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
