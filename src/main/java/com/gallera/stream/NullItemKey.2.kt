package com.gallera.stream

/**
 * Returns null for every input, so all items share one null key.
 */
object NullItemKey : (Any?) -> Void? {
  override fun invoke(value: Any?): Void? {
    return null
  }
}
