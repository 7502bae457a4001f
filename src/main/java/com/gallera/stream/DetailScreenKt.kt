/*
 * Free helper functions for a detail screen's Compose state: thin accessors over MutableState and
 * MutableIntState holders, saving and picking episode variants, TMDB episode metadata lookup, and
 * season and group navigation with focus handling. The navigation functions write into
 * single-element arrays (sideDirection, sideTransition, focusTarget) that the caller shares with
 * them. They then raise focusPending so the screen can act on those values after recomposition.
 * focusActiveGroup and focusActiveSeason scroll a row and request focus on the active chip only
 * after two frames have passed.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun getExpanded(state: MutableState<Boolean>): Boolean = state.value
fun setExpanded(state: MutableState<Boolean>, v: Boolean) { state.value = v }

// ── helpers ───────────────────────────────────────────────────────────────
internal fun getSelectedMeta(state: MutableState<Meta>): Meta = state.value
private fun getSeasonsVisible(state: MutableState<Boolean>): Boolean = state.value
private fun setSeasonsVisible(state: MutableState<Boolean>, v: Boolean) { state.value = v }
internal fun getSeasonIndex(state: MutableIntState): Int = state.intValue
internal fun getGroupIndex(state: MutableIntState): Int = state.intValue
internal fun setSeasonIndex(state: MutableIntState, v: Int) { state.intValue = v }
internal fun setGroupIndex(state: MutableIntState, v: Int) { state.intValue = v }
private fun getVariantQuality(state: MutableState<String?>): String? = state.value
private fun getVariantAudio(state: MutableState<String?>): String? = state.value
private fun getVariantSubs(state: MutableState<String?>): String? = state.value
/**
 * Each holder is read at call time, so this must run after the holders are updated to persist the
 * new choice under item.id.
 */
internal fun saveSelection(context: android.content.Context, item: Item, quality: MutableState<String?>, aud: MutableState<String?>, lang: MutableState<String?>) {
    VariantPref.set(context, item.id, getVariantQuality(quality), getVariantAudio(aud), getVariantSubs(lang))
}

/**
 * The argument order differs from pickVariant's, which takes the episode first and index last.
 */
internal fun pickEpisodeVariant(index: Int, quality: MutableState<String?>, aud: MutableState<String?>, lang: MutableState<String?>, ep: Episode): Variant =
    pickVariant(ep, getVariantQuality(quality), getVariantAudio(aud), getVariantSubs(lang), index)

private fun getGroupScroll(state: MutableIntState): Int = state.intValue
private fun getEpMetaMap(state: MutableState<Map<Int, List<EpMeta>>>): Map<Int, List<EpMeta>> = state.value
private fun getSearchFocus(state: MutableState<Boolean>): Boolean = state.value
private fun setSearchFocus(state: MutableState<Boolean>, v: Boolean) { state.value = v }

// Resolves the TMDB metadata of an episode in [group]: first by the group's TMDB episode number,
// then, for groups with an offset, by the plain episode number.
internal fun findEpMeta(group: EpisodeLogic.Group?, metaList: List<EpMeta>, ep: Episode): EpMeta? {
    // A null group or a negative tmdbSeason returns null without searching; the plain-number
    // fallback applies only when offset is positive, so with offset 0 a miss returns null.
    if (group == null) return null
    if (group.tmdbSeason < 0) return null          // no TMDB season for this group
    val abs = EpisodeLogic.tmdbNum(group, ep.num)
    return (metaList.firstOrNull { it.num == abs })
        ?: if (group.offset > 0) metaList.firstOrNull { it.num == ep.num } else null
}
internal fun getLoadingFlag(state: MutableState<Boolean>): Boolean = state.value
private fun setLoadingFlag(state: MutableState<Boolean>, v: Boolean) { state.value = v }
internal fun getAutoPlay(state: MutableState<Boolean>): Boolean = state.value
private fun setAutoPlay(state: MutableState<Boolean>, v: Boolean) { state.value = v }
private fun getMenuOpen(state: MutableState<Boolean>): Boolean = state.value
private fun setMenuOpen(state: MutableState<Boolean>, v: Boolean) { state.value = v }
internal fun getDialogShown(state: MutableState<Boolean>): Boolean = state.value
private fun setDialogShown(state: MutableState<Boolean>, v: Boolean) { state.value = v }
internal fun getFullscreen(state: MutableState<Boolean>): Boolean = state.value
private fun setFullscreen(state: MutableState<Boolean>, v: Boolean) { state.value = v }
private fun getRowIndex(state: MutableIntState): Int = state.intValue
private fun getSkipIntro(state: MutableState<Boolean>): Boolean = state.value
internal fun setFocusPending(state: MutableState<Boolean>, v: Boolean) { state.value = v }
internal fun getFocusIndex(state: MutableIntState): Int = state.intValue
private fun getShowHints(state: MutableState<Boolean>): Boolean = state.value
private fun setShowHints(state: MutableState<Boolean>, v: Boolean) { state.value = v }
private fun getSearchText(state: MutableState<String>): String = state.value

/**
 * Keeps one FocusRequester per position p, so repeated calls during recomposition return the same
 * requester; nothing here removes entries.
 */
internal fun episodeRequester(map: HashMap<Int, FocusRequester>, p: Int): FocusRequester =
    map.getOrPut(p) { FocusRequester() }

private fun switchSeason(
    seasons: List<Int>,
    sideDirection: BooleanArray,
    sideTransition: BooleanArray,
    focusTarget: IntArray,
    selectedSeasonIndex: MutableIntState,
    focusPending: MutableState<Boolean>,
    step: Int,
) {
    // The holder stores a season key, not a position, so its position is looked up. With seasons
    // [1, 2, 4], current 2 and step 1, idx is 2 and season 4 is selected. A key not in the list
    // gives indexOf -1, so step 1 lands on position 0.
    val idx = seasons.indexOf(getSeasonIndex(selectedSeasonIndex)) + step
    if (idx !in seasons.indices) return
    // Step -1 sets only sideDirection, step 1 sets only sideTransition, and step 0 clears both.
    sideDirection[0] = step < 0
    sideTransition[0] = step > 0
    setSeasonIndex(selectedSeasonIndex, seasons[idx])
    // -1 leaves no specific episode as the target when focusPending is raised.
    focusTarget[0] = -1
    setFocusPending(focusPending, true)
}

// Moves to the adjacent group; past either end of the group list, switches the season instead.
internal fun switchGroup(
    step: Int,
    groups: List<EpisodeLogic.Group>,
    focusTarget: IntArray,
    groupIndex: MutableIntState,
    focusPending: MutableState<Boolean>,
    seasons: List<Int>,
    sideDirection: BooleanArray,
    sideTransition: BooleanArray,
    selectedSeasonIndex: MutableIntState,
    step2: Int,
) {
    // idx indexes groups. When it falls outside them, step2 alone becomes the season step; e.g.
    // with 3 groups, step 2 and step2 1, idx is 3, so the next season is chosen.
    val idx = step + step2
    if (idx in groups.indices) {
        val target = groups[idx].from
        focusTarget[0] = target
        setGroupIndex(groupIndex, target)  // groupIndex == that group's `from` (the selected key)
        setFocusPending(focusPending, true)
    } else {
        switchSeason(seasons, sideDirection, sideTransition, focusTarget, selectedSeasonIndex, focusPending, step2)
    }
}

// Scrolls the group row close to the active group, waits two frames and focuses its chip.
internal fun focusActiveGroup(
    scope: CoroutineScope,
    rowState: LazyListState,
    anchorIndex: Int,
    activeChipReq: FocusRequester,
) {
    scope.launch {
        // Scrolling two items before the anchor keeps neighbours visible, e.g. anchor 5 scrolls to
        // 3; anchors 0 and 1 both scroll to 0.
        rowState.scrollToItem((anchorIndex - 2).coerceAtLeast(0))
        // Waiting two frames gives the row time to lay out the scrolled items. runCatching
        // discards the exception requestFocus throws if the chip's requester is not yet attached.
        withFrameNanos { }
        withFrameNanos { }
        runCatching { activeChipReq.requestFocus() }
    }
}

/**
 * Works like focusActiveGroup, with the anchor taken from the position of the selected season key;
 * a missing key yields -1 and scrolls to 0.
 */
internal fun focusActiveSeason(
    scope: CoroutineScope,
    rowState: LazyListState,
    seasons: List<Int>,
    selectedSeasonIndex: MutableIntState,
    activeChipReq: FocusRequester,
) {
    scope.launch {
        rowState.scrollToItem((seasons.indexOf(getSeasonIndex(selectedSeasonIndex)) - 2).coerceAtLeast(0))
        withFrameNanos { }
        withFrameNanos { }
        runCatching { activeChipReq.requestFocus() }
    }
}

/**
 * For season 2, episode 5 at index 7, this gives "e2_5_7". Appending the index keeps keys distinct
 * even when two entries share a season and number.
 */
internal fun episodeIndexKey(index: Int, ep: Episode): Any = "e" + ep.season + "_" + ep.num + "_" + index

/** Last focused cast or similar entry per detail item ("c:<personId>" / "s:<itemId>"), restored on return. */
object DetailFocus {
    val last = HashMap<String, String>()
}

// lastFocus holds the remembered focus target, e.g. "c:<personId>" for a cast entry.
@Composable
internal fun LazyItemScope.castItem(credits: Credits, state: LazyListState, lastFocus: String?, requester: FocusRequester, item: Item, onOpenPerson: (PersonRef) -> Unit) {
    val state2: LazyListState = state
    val ref: String? = lastFocus
    // Parses the id only from a "c:" reference. "c:42" gives 42, while "c:x", "s:42" or null give
    // null, and CastRow then receives no person to focus.
    val personId: Int? = 
        if (ref != null) run {
            val prefix: String = "c:"
            if (ref.startsWith(prefix)) run {
                val drop: String = ref.drop(prefix.length)
                val idInt: Int? = drop.toIntOrNull()
                idInt
            } else null
        } else null
    val cast: List<Person> = credits.cast
    val onPersonClick: (Person) -> Unit = { p ->
        castPersonClicked(item, onOpenPerson, p)
    }
    CastRow(
        cast,
        state2,
        personId,
        requester,
        onPersonClick
    )
}

internal fun castPersonClicked(item: Item, onOpenPerson: (PersonRef) -> Unit, person: Person) {
    // Stores the focus string before navigating, in the same "c:" form that castItem parses.
    DetailFocus.last[item.id] = "c:" + person.id
    onOpenPerson(PersonRef(person.id, person.name, person.photo, item.id))
}

// lastFocus holds the remembered focus target, e.g. "s:<itemId>" for a similar title.
@Composable
internal fun LazyItemScope.similarItem(state: LazyListState, lastFocus: String?, requester: FocusRequester, item: Item, onOpenItem: (Item) -> Unit, similarState: State<List<Item>>) {
    val allSimilar: List<Item> = similarState.value
    val state2: LazyListState = state
    
    val ref: String? = lastFocus
    // Only "s:" references count. Any other prefix, or null, leaves similarId null.
    val startsWithS: Boolean = ref != null && ref.startsWith("s:")
    
    // Unlike castItem, the id stays a String: "s:17" gives "17", not an Int.
    val similarId: String? = if (startsWithS) {
        val prefixLen: Int = "s:".length
        val drop: String = ref.drop(prefixLen)
        drop
    } else null

    // Fixed heading text that SimilarRow receives as its title.
    val title: String = "Ähnliche Titel in deiner Playlist"
    val firstItemFocusRequester: FocusRequester = requester
    val focusedSimilarId: String? = similarId
    val listState: LazyListState = state2
    
    SimilarRow(
        title,
        allSimilar,
        listState,
        focusedSimilarId,
        firstItemFocusRequester,
        { similar -> similarItemClicked(item, onOpenItem, similar) }
    )
}

internal fun similarItemClicked(item: Item, onOpenItem: (Item) -> Unit, similar: Item) {
    // Records the "s:" focus string for the current item before calling onOpenItem. This is the
    // form similarItem reads from lastFocus.
    DetailFocus.last[item.id] = "s:" + similar.id
    onOpenItem(similar)
}
