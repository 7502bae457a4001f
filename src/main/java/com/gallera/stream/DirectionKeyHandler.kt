/*
 * Handles key presses on a grid item: on key-down of the up arrow, an item in the first row moves
 * focus to pillFocus and consumes the event.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DirectionKeyHandler(
                private val i: Int,
                private val cols: Int,
                private val thisItemsIndexed: LazyGridItemScope,
                private val pillFocus: FocusRequester
            ) : (KeyEvent) -> Boolean {
                override fun invoke(it: KeyEvent): Boolean {
                    // Only key-down acts, so one press causes a single focus move.
                    if (it.type != KeyEventType.KeyDown) return false
                    return when (it.key) {
                        Key.DirectionUp ->
                            if (i < cols) {
                                try { pillFocus.requestFocus() } catch (_: Throwable) {}
                                true
                            } else false
                        else -> false
                    }
                }
            }
