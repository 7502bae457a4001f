/*
 * Animates the first list back to its first item at zero offset. Throws if states is empty.
 */
package com.gallera.stream

internal suspend fun homeScreenFirstTabAnimatedScrollEffect(
    states: List<androidx.compose.foundation.lazy.LazyListState>,
) {
    states[0].animateScrollToItem(0, 0)
}
