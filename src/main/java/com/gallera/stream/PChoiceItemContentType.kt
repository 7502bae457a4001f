/*
 * Reports a null content type for every index of the string list.
 */
package com.gallera.stream

private class PChoiceItemContentType(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
