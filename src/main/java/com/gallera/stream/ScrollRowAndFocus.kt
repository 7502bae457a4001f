/*
 * Jumps a lazy row to its first item, waits out some frames, then requests focus on the first card
 * and swallows any exception that request throws.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

suspend fun scrollRowAndFocus(rowState: LazyListState, firstCard: FocusRequester) {
    rowState.scrollToItem(0)
    // Wait three frames before requesting focus.
    repeat(3) { withFrameNanos { } }
    runCatching { firstCard.requestFocus() }
}
