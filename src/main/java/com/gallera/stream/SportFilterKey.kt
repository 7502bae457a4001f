/*
 * Maps an index to whatever key returns for the sport at that index.
 */
package com.gallera.stream

private class SportFilterKey(
    private val key: (SportData.Sport) -> Any?,
    private val items: List<SportData.Sport>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? =
        key(items[p1])
}
