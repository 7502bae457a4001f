/*
 * Builds the item lambda for a lazy list of episode groups. Each index draws its group as a pill
 * labelled by EpisodeLogic.label, and only the group at index gi is lit and given groupReq. A
 * click runs an EpisodeAnchorAction over the shared anchor and focus-index array.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

fun rememberGroupItemContent(
    groups: List<EpisodeLogic.Group>,
    gi: Int,
    groupReq: FocusRequester,
    anchor: MutableIntState,
    epGridFocusIdx: IntArray
): @Composable LazyItemScope.(Int) -> Unit {
    return { i: Int ->

        val group = groups[i]
        val label = EpisodeLogic.label(group)
        DetailPill(
            label,
            modifier = Modifier.let { m -> if (i == gi) m.focusRequester(groupReq) else m },
            light = i == gi, onClick = remember(anchor, group, epGridFocusIdx) {
                // Remembered by anchor, group and array, so recompositions with the same inputs
                // reuse one action.
                EpisodeAnchorAction(group, epGridFocusIdx, anchor)
            }
        )
    }
}
