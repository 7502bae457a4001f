package com.gallera.stream

/** Key lookup for the EPG list: passes the index and its entry to [key]. */
private class EpgItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<EpgEntry>
) : (Int) -> Any {
    /**
     * Reads items[index] first, so an out-of-range index throws before key runs.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
