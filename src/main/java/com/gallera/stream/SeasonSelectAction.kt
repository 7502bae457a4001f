package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Selects season sn. The one-element arrays act as shared boxes, so writes here reach their other
 * holders.
 */
internal class SeasonSelectAction(
    private val sn: Int,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val targetIdx: IntArray,
    private val epFocusIdx: IntArray,
    private val season: MutableIntState,
    private val refocusEp: MutableState<Boolean>,
    private val focusTick: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (sn != season.intValue) {
            // Switching to a different season: open it at its first episode.
            enterAtEnd[0] = false
            startFirst[0] = true
            season.intValue = sn
            // Reset the remembered index for the new season.
            targetIdx[0] = -1
        } else {
            // Same season re-selected: keep targeting the episode we're on.
            targetIdx[0] = epFocusIdx[0]
        }
        refocusEp.value = true
        // Bumped on every call, even for the same season. refocusEp may already be true, so this
        // is the value that always changes.
        focusTick.intValue++
    }
}
