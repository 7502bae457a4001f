package com.gallera.stream

/** Content type is always null; the item is still looked up by index. */
fun rememberGroupItemContentType(items: List<Any?>) =
    { i: Int -> items[i]; null }
