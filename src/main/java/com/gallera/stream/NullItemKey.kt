package com.gallera.stream

/**
 * Returns null for every item; the Nothing? type allows no other value.
 */
object NullItemKey : (Item) -> Nothing? {
    override fun invoke(item: Item): Nothing? = null
}
