/*
 * Gives every category row a null content type after indexing items.
 */
package com.gallera.stream

class GuideItemContentType(private val items: List<GuideCat>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
