package com.gallera.stream

internal suspend fun homeScreenContentFocusEffect(
    states: List<androidx.compose.foundation.lazy.LazyListState>,
    sideFocus: androidx.compose.ui.focus.FocusRequester,
) {
    // Scroll the first list to the top, then retry focusing the content a few times
    // before falling back to the side focus target.
    runCatching { states[0].scrollToItem(0, 0) }

    repeat(8) {
        kotlinx.coroutines.delay(60)
        // A thrown exception counts as a miss, allowing eight tries 60 ms apart, about 480 ms.
        val ok = runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)
        if (ok) return
    }

    runCatching { sideFocus.requestFocus() }
}
