/*
 * Supplies a null content type for every index after bounds-checking items.
 */
package com.gallera.stream

private class CinemaItemContentType(val items: List<Item>) : (Int) -> String? {
    override fun invoke(i: Int): String? { items[i]; return null }
}
