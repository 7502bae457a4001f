package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

/** Verilen indekste bir liste varsa onu başa al; yoksa hiçbir şey yapma. */
internal suspend fun scrollListToIdIfPresent(states: List<LazyListState>, id: Int) {
    // An out-of-range id is a no-op; the jump is not animated.
    states.getOrNull(id)?.scrollToItem(0)
}
