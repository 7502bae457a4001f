package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

/** İlk dikey listeyi animasyonla başa kaydırır. */
internal suspend fun scrollFirstListToTop(states: List<LazyListState>) {
    // Throws IndexOutOfBoundsException when states is empty; suspends until the animation ends.
    states[0].animateScrollToItem(0)
}
