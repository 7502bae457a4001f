package com.gallera.stream

/**
 * Returns null for every item; the Nothing? type allows no other value.
 * Returns null for every input, so all items share one null key.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
