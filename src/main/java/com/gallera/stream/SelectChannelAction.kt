/*
 * Puts a channel into the shared selection state, comparing by id so that choosing the current
 * channel again writes nothing.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class SelectChannelAction(
    private val c: Item,
    private val selChState: MutableState<Item?>,
    private val autoDoneState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // autoDoneState is set to true only when the selection actually changes.
        if (selChState.value?.id != c.id) {
            selChState.value = c
            autoDoneState.value = true
        }
    }
}
