/*
 * Reports a null content type for every row of the category list.
 */
package com.gallera.stream

private class CategoryTypeLookup(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? { items[index]; return null }
}
