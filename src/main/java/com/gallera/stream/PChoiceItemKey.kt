/*
 * Produces a list key by passing each index and its string to key.
 */
package com.gallera.stream

private class PChoiceItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val x = items[index]
        return key(index, x)
    }
}
