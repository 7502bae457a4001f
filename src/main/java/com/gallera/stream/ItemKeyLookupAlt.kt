/*
 * Applies key to the element of items at the given position, with the same range rule.
 */
package com.gallera.stream

class ItemKeyLookupAlt(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
  override fun invoke(synthetic: Int): Any? {
    return key(items[synthetic])
  }
}
