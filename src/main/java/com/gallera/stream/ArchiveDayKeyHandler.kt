/*
 * Handles keys on a day entry in the archive panel. It acts only on key-down events and consumes
 * only the two horizontal arrows.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Left closes the panel, right moves focus to the selected day.
private class ArchiveDayKeyHandler(
    private val onClose: () -> Unit,
    private val scope: LazyItemScope,
    private val daySel: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        // Key-up and other event types pass through unhandled.
        if (ev.type != KeyEventType.KeyDown) return false
        return when (ev.key) {
            Key.DirectionLeft -> { onClose(); true }
            // Any failure from requestFocus is dropped, and the key still counts as consumed.
            Key.DirectionRight -> { runCatching { daySel.requestFocus() }; true }
            else -> false
        }
    }
}
