/*
 * Turns a list index into the key that the key function gives for that item.
 */
package com.gallera.stream

internal class HubTeamsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
