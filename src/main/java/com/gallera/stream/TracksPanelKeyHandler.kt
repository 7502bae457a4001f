/*
 * Maps D-pad key-down events to panel actions: left calls onClose and right calls onStyle, both
 * consuming the event; anything else, key-up included, returns false.
 */
package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType

private class TracksPanelKeyHandler(
    private val onClose: () -> Unit,
    private val onStyle: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean = when {
        e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft  -> { onClose(); true }
        e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight -> { onStyle(); true }
        else -> false
    }
}
