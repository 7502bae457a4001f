package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun focusAfterDelay(close: FocusRequester) {
    // Waits 100 ms so the target can be attached before focusing.
    delay(100)
    // requestFocus throws when the requester is unattached; runCatching ignores that.
    runCatching { close.requestFocus() }
}
