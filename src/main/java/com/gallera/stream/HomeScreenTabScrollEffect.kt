/*
 * Jumps the list at index tab straight to its top without animation. tab must be a valid index
 * into states.
 */
package com.gallera.stream

internal suspend fun homeScreenTabScrollEffect(
    states: List<androidx.compose.foundation.lazy.LazyListState>,
    tab: Int,
) {
    states[tab].scrollToItem(0, 0)
}
