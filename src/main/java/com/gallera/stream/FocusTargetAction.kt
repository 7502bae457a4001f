/*
 * Marks the given channel as the focus target in shared state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class FocusTargetAction(
    private val ch: Item,
    private val focusTarget: MutableState<Item?>,
) : () -> Unit {
    override fun invoke() {
        focusTarget.value = ch
    }
}
