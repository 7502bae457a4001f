/*
 * Turns a lazy-list index into the content type of that item.
 */
package com.gallera.stream

class TeamCenterItemType15<T>(val contentType: Function1<T, Any?>, val items: List<T>) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items.get(i))
}
