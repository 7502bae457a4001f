package com.gallera.stream

/**
 * Returns null for every input, so all items share one content type.
 */
object NullContentType : (Any?) -> Void? {
  override fun invoke(value: Any?): Void? {
    return null
  }
}
