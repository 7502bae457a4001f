package com.gallera.stream

internal suspend fun homeScreenHeaderFocusEffect(
    states: List<androidx.compose.foundation.lazy.LazyListState>,
    tab: Int,
    sideFocus: androidx.compose.ui.focus.FocusRequester,
) {
    // Scroll the active tab to the top, then retry focusing the first header tab a few times
    // before falling back to the side focus target.
    runCatching { states[tab].scrollToItem(0, 0) }

    repeat(8) {
        kotlinx.coroutines.delay(60)
        val ok = runCatching { HeaderFocus.firstTab.requestFocus() }.getOrDefault(false)
        if (ok) return
    }

    runCatching { sideFocus.requestFocus() }
}
