/*
 * Adapts a key lambda taking index and entry to take index only.
 */
package com.gallera.stream

private class EntryKeyFunction(
private val key: ((Int, EpgEntry) -> Any),
private val items: List<EpgEntry>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return this.key.invoke(index, this.items[index])
    }
}
