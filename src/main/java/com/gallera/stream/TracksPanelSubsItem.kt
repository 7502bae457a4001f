/*
 * Draws one subtitle track row. A click turns text tracks back on and overrides the selection to
 * that track in a single parameter build, then calls onChanged.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride

private class TracksPanelSubsItem(
    private val items: List<TrackOpt>,
    private val subsOff: Boolean,
    private val subsSel: Int,
    private val subsFocus: FocusRequester,
    private val player: Player,
    private val onChanged: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val t = items[i]
        // While subsOff holds, no row shows as selected. subsSel runs one ahead of i, so subsSel 1
        // attaches subsFocus to items[0], and subsSel 0 matches no row here.
        PPanelRow(label = t.label, selected = t.selected && !subsOff,
            modifier = if (subsSel == i + 1) Modifier.focusRequester(subsFocus) else Modifier,
            onClick = {
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .setOverrideForType(TrackSelectionOverride(t.group.mediaTrackGroup, t.idx))
                    .build()
                onChanged()
            })
    }
}
