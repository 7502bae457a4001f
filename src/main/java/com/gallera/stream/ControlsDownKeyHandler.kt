/*
 * Hides the controls by clearing a shared Compose flag, used as a (KeyEvent) -> Boolean key
 * callback.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// fleche bas (KeyDown) : ferme les controles et consomme la touche
class ControlsDownKeyHandler(val controls: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Only KeyDown is matched, so the KeyUp of the same press reaches the false branch and is
        // not consumed.
        if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionDown) { controls.value = false; return true }
        return false
    }
}
