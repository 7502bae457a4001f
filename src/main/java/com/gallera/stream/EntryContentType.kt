package com.gallera.stream

private class EntryContentType(
private val items: List<EpgEntry>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The entry is read but no content type is assigned.
        items[index]
        // Every entry shares the null content type; the read still throws when the index is out of
        // range.
        return null
    }
}
