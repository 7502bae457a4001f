package com.gallera.stream

/** Content type is always null; the item is still looked up by index. */
fun rememberGroupListContentType(items: List<Any?>) =
    { i: Int -> items[i]; null }
