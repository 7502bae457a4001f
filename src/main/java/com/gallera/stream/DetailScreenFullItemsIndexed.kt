/*
 * Renders one row of the episode list. The screen's shared state goes in through the constructor,
 * and invoke is called with each item's index within the current group. For each row it looks up
 * the episode's metadata, the chosen variant and any saved progress, then attaches a focus
 * requester and a key handler. It also builds the focus, resume and play callbacks and hands
 * everything to EpisodeRow. Each handler is wrapped in remember, so it is rebuilt only when one of
 * its listed keys changes.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.CoroutineScope

// Eine Episodenzeile der Episodenliste in DetailScreenFull, samt Tasten-, Fokus-,
// Fortsetzen- und Abspiel-Handlern.
class DetailScreenFullItemsIndexed(
    private val items: List<Episode>,
    private val group: EpisodeLogic.Group?,
    private val progress: Map<Long, ResumeLogic.EpPos>,
    private val groups: List<EpisodeLogic.Group>,
    private val gi: Int,
    private val targetIdx: IntArray,
    private val anchor: MutableIntState,
    private val seasons: List<Int>,
    private val season: MutableIntState,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val scope: CoroutineScope,
    private val seasonRowState: LazyListState,
    private val groupRowState: LazyListState,
    private val epFocusIdx: IntArray,
    private val focusedIdx: MutableIntState,
    private val ctx: Context,
    private val item: Item,
    private val resumeSE: Pair<Int, Int>?,
    private val progVer: MutableIntState,
    private val onPlay: (String, String, Long) -> Unit,
    private val epMetas: List<EpMeta>,
    private val qCap: Int,
    private val prefQ: MutableState<String?>,
    private val prefLang: MutableState<String?>,
    private val prefLabel: MutableState<String?>,
    private val epReqs: HashMap<Int, FocusRequester>,
    private val refocusEp: MutableState<Boolean>,
    private val seasonReq: FocusRequester,
    private val groupReq: FocusRequester,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, idx: Int) {
        // idx must be below items.size; the group offset is added only below.
        val ep = items[idx]
        // Index der Episode über alle Gruppen hinweg
        val i = (group?.from ?: 0) + idx
        val meta = findEpMeta(group, epMetas, ep)
        val pickedV = pickEpisodeVariant(qCap, prefQ, prefLang, prefLabel, ep)
        // Null when no position is stored for this season and number; EpisodeRow gets it as is.
        val pos = progress[ResumeLogic.key(ep.season, ep.num)]
        // Keyed by the index across all groups, not idx: with group.from 20 and idx 3 the
        // requester is number 23.
        var modifier = Modifier.focusRequester(episodeRequester(epReqs, i))
        val key = remember(
            groups, gi, targetIdx, anchor, seasons, season, enterAtEnd, startFirst,
            scope, seasonRowState, idx, groupRowState
        ) {
            GroupNavigationKeyHandler(
                groups, gi, idx, targetIdx, anchor, refocusEp, seasons, enterAtEnd, startFirst,
                season, scope, seasonRowState, seasonReq, groupRowState, groupReq
            )
        }
        // Preview handling sees each key before the row's own key handlers, so navigation between
        // groups and seasons is decided first.
        modifier = modifier.onPreviewKeyEvent(key)
        val onEpFocus = remember(epFocusIdx, i, focusedIdx) {
            FocusedEpisodeAction(epFocusIdx, i, focusedIdx)
        }
        // A new progress map or a change to progVer produces a fresh resume action.
        val onEpResume = remember(ep, progress, ctx, item, resumeSE, progVer) {
            MarkEpisodeProgressAction(ep, progress, ctx, item, resumeSE, progVer)
        }
        val onEpPlay = remember(onPlay, pickedV, item, ep) {
            PlayEpisodeAction(onPlay, pickedV, item, ep)
        }
        EpisodeRow(ep, meta, pickedV, pos, modifier, onEpFocus, onEpResume, onEpPlay)
    }
}
