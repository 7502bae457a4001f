/*
 * Turns a lazy-list index into the key of the item there.
 */
package com.gallera.stream

class TeamCenterItemKey2<T>(val key: Function1<T, Any>, val items: List<T>) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key(items.get(i))
}
