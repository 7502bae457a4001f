/*
 * Records episode index i both in slot 0 of the shared array and in the observable focusedIdx
 * state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class FocusedEpisodeAction(
    private val epFocusIdx: IntArray,
    private val i: Int,
    private val focusedIdx: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        epFocusIdx[0] = i
        focusedIdx.intValue = i
    }
}
