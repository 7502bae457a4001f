/*
 * Adapts a two-argument key function to index-only lookup by also passing items[index].
 */
package com.gallera.stream

class GuideItemKey(private val key: Function2<Int, GuideCat, Any>, private val items: List<GuideCat>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, this.items.get(index))
    }
}
