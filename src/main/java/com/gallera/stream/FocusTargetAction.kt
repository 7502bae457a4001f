package com.gallera.stream

import androidx.compose.runtime.MutableState

private class FocusTargetAction(
    private val ch: Item,
    private val focusTarget: MutableState<Item?>,
) : () -> Unit {
    override fun invoke() {
        focusTarget.setValue(ch)
    }
}
