/*
 * Moves focus between the channel list and the program list. It reacts only to key-down left and
 * right arrows and reports every other key as unhandled.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Left moves focus back to the channel list, right to the first program.
private class ChannelFocusKeyHandler(
    private val scope: LazyItemScope,
    private val chSel: FocusRequester,
    private val progFirst: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        if (ev.type != KeyEventType.KeyDown) return false
        return when (ev.key) {
            // runCatching discards any exception from requestFocus, so the arrow is consumed even
            // when focus cannot move.
            Key.DirectionLeft  -> { runCatching { chSel.requestFocus() }; true }
            Key.DirectionRight -> { runCatching { progFirst.requestFocus() }; true }
            else -> false
        }
    }
}
