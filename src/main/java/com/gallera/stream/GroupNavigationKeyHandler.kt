/*
 * Key handler attached to one episode that decides how D-pad presses leave the episode list. Only
 * key-down events are handled. Left and Right are always consumed, so focus never moves by
 * default, while Up is consumed only when it redirects to the group row. The shared arrays and
 * states are handed on to switchGroup, which is called with -1 or 1 as the direction.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

// Episode key navigation: Left goes to the previous group or the season row, Right to the
// next group, Up on the first episode of a multi-group season goes to the group row.
internal class GroupNavigationKeyHandler(
    private val groups: List<EpisodeLogic.Group>,
    private val gi: Int,
    private val j: Int,
    private val targetIdx: IntArray,
    private val anchor: MutableIntState,
    private val refocusEp: MutableState<Boolean>,
    private val seasons: List<Int>,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val season: MutableIntState,
    private val scope: CoroutineScope,
    private val seasonRowState: LazyListState,
    private val seasonReq: FocusRequester,
    private val groupRowState: LazyListState,
    private val groupReq: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        when (event.key) {
            Key.DirectionLeft -> {
                // A held key repeats with repeatCount above 0; these repeats are swallowed without
                // acting, so one press moves by at most one group.
                if (event.nativeKeyEvent.repeatCount == 0) {
                    // With a single group, or gi at 0, Left falls back to the season row.
                    if (groups.size > 1 && gi > 0) switchGroup(gi, groups, targetIdx, anchor, refocusEp, seasons, enterAtEnd, startFirst, season, -1)
                    else focusActiveSeason(scope, seasonRowState, seasons, season, seasonReq)
                }
                return true
            }
            Key.DirectionRight -> {
                if (event.nativeKeyEvent.repeatCount == 0) switchGroup(gi, groups, targetIdx, anchor, refocusEp, seasons, enterAtEnd, startFirst, season, 1)
                return true
            }
            Key.DirectionUp -> {
                // Otherwise Up reaches the return false below, and default focus search moves
                // within the episodes.
                if (j == 0 && groups.size > 1) {
                    focusActiveGroup(scope, groupRowState, gi, groupReq)
                    return true
                }
            }
        }
        return false
    }
}
