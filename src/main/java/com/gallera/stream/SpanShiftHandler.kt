/*
 * Forwards each entry to shiftFor with the two mutable states, so every call uses the same
 * minStart, base and maxSpan fixed at construction.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState

class SpanShiftHandler(
    private val minStart: Long,
    private val base: Long,
    private val maxSpan: Long,
    private val viewMinState: MutableIntState,
    private val winStartState: MutableLongState
) : (EpgEntry) -> Unit {
    override fun invoke(e: EpgEntry) {
        shiftFor(minStart, base, maxSpan, viewMinState, winStartState, e)
    }
}
