/*
 * Maps a list index to the content type of items[idx].
 */
package com.gallera.stream

class LangSelectItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
