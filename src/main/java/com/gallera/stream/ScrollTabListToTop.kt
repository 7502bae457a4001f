package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

/** Verilen sekmenin dikey listesini animasyonla başa kaydırır. */
internal suspend fun scrollTabListToTop(states: List<LazyListState>, tab: Int) {
    // tab must be a valid index into states, or this throws.
    states[tab].animateScrollToItem(0)
}
