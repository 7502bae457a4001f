package com.gallera.stream

// Lazy-list key for a tile: the tile key plus its index in the row.
internal object TileKey : (Int, BTile) -> Any {
    /**
     * Appending the index keeps keys distinct when one tile key repeats, e.g. "abc" at 2 gives
     * "abc#2".
     */
    override fun invoke(i: Int, t: BTile): Any = t.key + "#" + i
}
