/*
 * Requests focus for the first channel; runCatching discards any exception thrown by requestFocus.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.focus.FocusRequester

private class RequestFirstFocusAlt(
    private val box: BoxScope,
    private val firstChan: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            firstChan.requestFocus()
        }
    }
}
