/*
 * Suspends until the list state has jumped, without animation, to index zero.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToStart(state: LazyListState) {
    state.scrollToItem(0)
}
