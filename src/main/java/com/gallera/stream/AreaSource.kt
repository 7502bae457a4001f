package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

// Per-tab playlist source picks: Movies (1) and Series (2) hold their own
// pick here, Live (3) uses LiveSource.k. -1 = no override.
object AreaSource {
    private var movies by mutableIntStateOf(-1)
    private var series by mutableIntStateOf(-1)

    // Only valid while more than one source exists.
    fun get(tab: Int): Int = when (tab) {
        // Values out of range, or only one source, read as -1, so a pick left over after sources
        // shrink is ignored.
        1 -> movies; 2 -> series; 3 -> LiveSource.k; else -> -1
    }.takeIf { it >= 0 && it < PlaylistStore.sourceNames.size && PlaylistStore.sourceNames.size > 1 } ?: -1

    /**
     * Stored unchecked; get() does the range check on read.
     */
    fun set(tab: Int, k: Int) { when (tab) { 1 -> movies = k; 2 -> series = k; 3 -> LiveSource.k = k } }

    // Source-pick view: entries of the tab's kind are replaced by source k's
    // twin (or dropped when there is none or its id was already seen);
    // everything else passes through unchanged.
    fun filter(items: List<Item>, tab: Int, k: Int): List<Item> {
        // Only Movies (1) and Series (2) are filtered; Live and negative picks return the list
        // unchanged.
        if (k < 0 || tab < 1 || tab >= 3) return items
        val kind = if (tab == 1) Kind.MOVIE else Kind.SERIES
        // Several items can map to the same twin; only the first is kept.
        val seen = HashSet<String>()
        return items.mapNotNull { item ->
            if (item.kind != kind) item
            else (if (PlaylistStore.inSource(item, k)) item else PlaylistStore.twin(item, k))?.takeIf { seen.add(it.id) }
        }
    }
}
