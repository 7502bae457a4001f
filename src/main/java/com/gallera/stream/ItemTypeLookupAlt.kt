/*
 * Applies contentType to the element of items at the given index, which must also be in range.
 */
package com.gallera.stream

class ItemTypeLookupAlt(private val contentType: (Any?) -> Any?, private val items: List<*>) :
    (Int) -> Any? {
  override fun invoke(synthetic: Int): Any? {
    return contentType(items[synthetic])
  }
}
