package com.gallera.stream

/** Content type for the EPG program list; rows have none. */
private class EpgItemContentType(
    private val items: List<EpgEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still fails for an out-of-range index.
        items[index]
        // Every row returns null, so all rows share one content type.
        return null
    }
}
