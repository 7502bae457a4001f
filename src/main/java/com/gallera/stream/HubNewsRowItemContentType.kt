/*
 * Gives the content type of the news item at a list index.
 */
package com.gallera.stream

class HubNewsRowItemContentType(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? { override fun invoke(p1: Int): Any? = contentType(items[p1]) }
