/*
 * On a Left key-down it requests focus from requester and consumes the event; all other events
 * pass through unhandled.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class LeftKeyFocusHandler(
    private val scope: LazyItemScope,
    private val requester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) {
            // runCatching drops any exception from requestFocus, such as an unattached requester,
            // and the key still counts as consumed.
            runCatching { requester.requestFocus() }
            return true
        }
        return false
    }
}
