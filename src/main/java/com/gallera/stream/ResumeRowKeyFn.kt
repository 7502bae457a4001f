/*
 * Adapts a per-item key function to index-based lookup over items.
 */
package com.gallera.stream

/** Schlüssel zum Index: `key(items[i])`. */
private class ResumeRowKeyFn(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
