package com.gallera.stream

private class GridItemContentFn(
    private val items: List<Item>,
) : (Int) -> Any? {
    // Every item shares the same (null) content type.
    override fun invoke(i: Int): Any? {
        // This lookup makes an out-of-range index fail here, just as in the key and span
        // functions.
        items[i]
        return null
    }
}
