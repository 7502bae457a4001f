/*
 * Handles keys for a column of player controls, consuming only key-down Up and Down events. Up
 * moves focus to the seek requester, and Down hides the controls by writing false into the shared
 * state. Everything else, including the key-up half of those presses, returns false so other
 * handlers still see it.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ControlsColumnKeyHandler(
    private val thisColumn: ColumnScope,
    private val seekFocus: FocusRequester,
    private val controlsDelegate: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        var controls by controlsDelegate
        return if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionUp) {
          // Any exception thrown by requestFocus is swallowed by runCatching, and the press still
          // counts as handled.
          runCatching { seekFocus.requestFocus() }; true          // up → timeline
        } else if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionDown) {
          controls = false; true                                  // down → just hide
        } else {
          false
        }
    }
}
