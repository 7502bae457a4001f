/*
 * Lazy-list key function that passes each index and its item to key.
 */
package com.gallera.stream

class OptionItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
