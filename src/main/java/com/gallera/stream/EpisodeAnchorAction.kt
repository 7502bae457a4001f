package com.gallera.stream

import androidx.compose.runtime.MutableIntState

// Anchors the episode column and its focus at the group's first episode.
internal class EpisodeAnchorAction(
    private val group: EpisodeLogic.Group,
    private val epFocusIdx: IntArray,
    private val anchor: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The column anchor and the remembered focus both move to the group's first index, keeping
        // them in step.
        anchor.intValue = group.from
        epFocusIdx[0] = group.from
    }
}
