/*
 * Builds the item lambda for the season list. Each index reads its season number and counts that
 * season's episodes. An entry is marked selected and given seasonReq when the number equals the
 * shared season state. Selecting an entry runs a SeasonSelectAction, which receives that season
 * state, the entry flag and target-index arrays, and the episode-grid refocus state and tick.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** Item content for one entry of the season list: the season number with its episode count. */
fun rememberSeasonItemContent(
    item: Item,
    seasonReq: FocusRequester,
    seasons: List<Int>,
    season: MutableIntState,
    seasonEnterAtEnd: BooleanArray,
    seasonEnterStartFirst: BooleanArray,
    seasonEnterTargetIdx: IntArray,
    epGridFocusIdx: IntArray,
    epGridRefocus: MutableState<Boolean>,
    epGridFocusTick: MutableIntState
): @Composable LazyItemScope.(Int) -> Unit {
    return { i: Int ->

        val seasonNumber = seasons[i]
        // Cached per item id and season number, so the scan of every episode reruns only when
        // either key changes.
        val episodeCount = remember(item.id, seasonNumber) {
            item.episodes.count { it.season == seasonNumber }
        }
        val selectedSeason = seasonNumber == season.intValue
        // Only the entry matching the current season carries seasonReq, so requesting that focus
        // lands on the selected season.
        SeasonEntry(
            seasonNumber = seasonNumber,
            episodeCount = episodeCount,
            selected = selectedSeason,
            modifier = Modifier.let { m -> if (seasonNumber == season.intValue) m.focusRequester(seasonReq) else m },
            action = remember(seasonNumber, season, seasonEnterAtEnd, seasonEnterStartFirst, seasonEnterTargetIdx, epGridFocusIdx) {
                // Rebuilt only when a listed key changes; while the same state objects are passed,
                // recompositions keep one action instance.
                SeasonSelectAction(seasonNumber, seasonEnterAtEnd, seasonEnterStartFirst, seasonEnterTargetIdx,
                    epGridFocusIdx, season, epGridRefocus, epGridFocusTick)
            }
        )
    }
}
