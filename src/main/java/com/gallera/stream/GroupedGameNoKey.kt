/*
 * A function object that ignores its argument and always returns null.
 */
package com.gallera.stream

object GroupedGameNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
