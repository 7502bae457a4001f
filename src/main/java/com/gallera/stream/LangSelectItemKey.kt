/*
 * Turns a key function over items into one over list indices.
 */
package com.gallera.stream

class LangSelectItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = key(items[idx])
}
