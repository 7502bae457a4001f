/*
 * Turns a list index into the content type for that item.
 */
package com.gallera.stream

internal class HubTeamsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
