/*
 * Handles D-pad key-down events for the audio column: left moves focus to audioFocus, and right is
 * consumed with no action.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType

private class TracksPanelAudioKeyHandler(
    private val scope: RowScope,
    private val audioFocus: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Key-up events return false and pass through unhandled.
        if (e.type != KeyEventType.KeyDown) return false
        return when (e.key) {
            // runCatching swallows any exception from requestFocus, and the event still counts as
            // handled.
            Key.DirectionLeft -> { runCatching { audioFocus.requestFocus() }; true }
            Key.DirectionRight -> true
            else -> false
        }
    }
}
