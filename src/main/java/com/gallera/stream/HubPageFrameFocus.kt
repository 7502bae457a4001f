package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Attend un instant, puis donne le focus au premier élément ; en cas d’échec, au bouton retour.
internal suspend fun focusWithFallback(first: FocusRequester, backReq: FocusRequester) {
    delay(60)
    // If the first request throws, focus falls back to backReq; a second failure is ignored.
    if (runCatching { first.requestFocus() }.isFailure) runCatching { backReq.requestFocus() }
}
