/*
 * Handles keys for the tracks panel: on key-down, Left calls onClose and Right requests focus on
 * the subtitle column's requester, and both keys are reported as consumed. Other keys and all
 * events other than key-down return false.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Links schließt das Panel, Rechts fokussiert die Untertitel-Spalte. */
private class TracksKeyHandler(
    private val onClose: () -> Unit,
    private val thisRow: RowScope,
    private val subsFocus: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        var consumed = false
        if (e.type == KeyEventType.KeyDown) {
            consumed = true
            when (e.key) {
                Key.DirectionLeft -> onClose()
                // runCatching swallows any failure of requestFocus, such as an unattached
                // requester, and the key still counts as consumed.
                Key.DirectionRight -> runCatching { subsFocus.requestFocus() }
                else -> consumed = false
            }
        }
        return consumed
    }
}
