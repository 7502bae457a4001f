/*
 * Always returns a null key, but still reads items[p1], so a bad index throws.
 */
package com.gallera.stream

private class HubTabsNoKey(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
