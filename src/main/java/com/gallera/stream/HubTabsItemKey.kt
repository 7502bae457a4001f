/*
 * Looks up items[p1] and passes the index and string to key.
 */
package com.gallera.stream

private class HubTabsItemKey(
    private val key: (Int, String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? =
        key(p1, items[p1])
}
