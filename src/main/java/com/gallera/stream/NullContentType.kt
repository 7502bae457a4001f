/*
 * Returns null for every valid index, and its companion returns null for any value.
 */
package com.gallera.stream

class NullContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }

    companion object : (Any?) -> Void? {
      override fun invoke(value: Any?): Void? {
        return null
      }
    }
}
