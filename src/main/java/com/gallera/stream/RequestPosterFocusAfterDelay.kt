package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun requestPosterFocusAfterDelay(posterReq: FocusRequester) {
    // Kurz warten bis die Poster-Zeile gemountet ist, dann Fokus setzen.
    delay(60)
    // If the row still isn't attached, requestFocus can throw; runCatching drops that and focus
    // stays where it was.
    runCatching { posterReq.requestFocus() }
}
