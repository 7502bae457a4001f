package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.focus.FocusRequester

/**
 * Moves focus to the first channel; a failed request leaves focus unchanged.
 */
private class RequestFirstFocus(
    private val box: BoxScope,
    private val firstChan: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        // The requester may not be attached yet; failures are ignored.
        runCatching {
            firstChan.requestFocus()
        }
    }
}
