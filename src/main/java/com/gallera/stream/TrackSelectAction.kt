/*
 * Selects one track when invoked: rebuilds the player's track selection parameters with an
 * override for the chosen group and track index, then calls onChanged.
 */
package com.gallera.stream

import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride

private class TrackSelectAction(
    private val player: Player,
    private val t: TrackOpt,
    private val onChanged: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setOverrideForType(TrackSelectionOverride(t.group.mediaTrackGroup, t.idx))
            .build()
        onChanged()
    }
}
