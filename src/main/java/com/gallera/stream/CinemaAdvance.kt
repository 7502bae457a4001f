package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

private class CinemaAdvance(
    private val list: List<Item>,
    private val open: MutableState<Boolean>,
    private val cur: MutableIntState,
    private val shown: MutableState<Item?>,
) {
    /** Unless the panel is open, shows the current item after a short delay. */
    suspend fun run() {
        if (!open.value) {
            // If the coroutine is cancelled during the delay, shown is not updated.
            delay(380L)
            // An out-of-range cur sets shown to null instead of throwing.
            shown.value = list.getOrNull(cur.intValue)
        }
    }
}
