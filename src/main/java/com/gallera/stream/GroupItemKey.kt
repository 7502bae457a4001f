/*
 * Key lambda: looks up items[i], then passes index and item to key.
 */
package com.gallera.stream

fun rememberGroupItemKey(items: List<Any?>, key: (Int, Any?) -> Any) =
    { i: Int -> key(i, items[i]) }
