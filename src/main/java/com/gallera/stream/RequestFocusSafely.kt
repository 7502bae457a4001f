package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

// Fokus anfordern; ein Fehler dabei wird ignoriert.
internal fun requestFocusSafely(requester: FocusRequester) {
    // requestFocus throws if the requester is not yet attached; that failure is dropped.
    runCatching { requester.requestFocus() }
}
