/*
 * Returns the content type of the item at the given list index.
 */
package com.gallera.stream

private class ItemContentTypeFn11(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
