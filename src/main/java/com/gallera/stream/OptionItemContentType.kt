/*
 * Content-type function that returns null for each in-range index.
 */
package com.gallera.stream

class OptionItemContentType(
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
