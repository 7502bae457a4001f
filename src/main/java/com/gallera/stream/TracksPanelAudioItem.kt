/*
 * Draws one audio track row in a lazy list. A click rebuilds the player's track selection
 * parameters with an override that pins that group's track idx, then calls onChanged so the caller
 * can refresh.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride

private class TracksPanelAudioItem(
    private val items: List<TrackOpt>,
    private val audioFocus: FocusRequester,
    private val player: Player,
    private val onChanged: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val t = items[i]
        // Only row 0 gets audioFocus, so requesting that focus lands on the first audio track;
        // setOverrideForType replaces any earlier override for the same track type.
        PPanelRow(label = t.label, selected = t.selected,
            modifier = if (i == 0) Modifier.focusRequester(audioFocus) else Modifier,
            onClick = {
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setOverrideForType(TrackSelectionOverride(t.group.mediaTrackGroup, t.idx))
                    .build()
                onChanged()
            })
    }
}
