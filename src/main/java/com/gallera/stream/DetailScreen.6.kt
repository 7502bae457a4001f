/*
 * Each function performs one read or one write on a Compose state holder that the caller owns and
 * passes in. Because writes go through the holder's value, any composable reading that holder
 * recomposes after the change.
 */
package com.gallera.stream

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged

// Small helpers that read and write Compose state for the season, episode and full-detail views,
// plus a focus-target helper.

internal fun isSeasonFocused(state: androidx.compose.runtime.MutableState<Boolean>) = state.value

/**
 * Writes the flag unconditionally, so repeated calls with the same value are harmless, and
 * onSeasonFocusChanged relies on it for both gaining and losing focus.
 */
internal fun setSeasonFocused(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Mirrors the node's focus into the flag on every focus change: gaining focus stores true and
 * losing it stores false, so the flag tracks only the node this modifier is attached to.
 */
internal fun Modifier.onSeasonFocusChanged(state: androidx.compose.runtime.MutableState<Boolean>) = onFocusChanged {
    setSeasonFocused(state, it.isFocused)
}

/**
 * Uses intValue on the int-specialised holder, so the index is stored without boxing.
 */
internal fun setDetailIndex(state: androidx.compose.runtime.MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setDetailItem(state: androidx.compose.runtime.MutableState<Item?>, value: Item) {
    state.value = value
}

internal fun setDetailFullMeta(state: androidx.compose.runtime.MutableState<Meta?>, value: Meta) {
    state.value = value
}

internal fun readCredits(state: androidx.compose.runtime.State<Credits?>) = state.value

internal fun readItems(state: androidx.compose.runtime.State<List<Item>>) = state.value

internal fun setFullSeasonIndex(state: androidx.compose.runtime.MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setFullEpisodeIndex(state: androidx.compose.runtime.MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setFullTitle(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

internal fun setFullSubtitle(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

internal fun setFullBadge(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

internal fun readFullItems(state: androidx.compose.runtime.State<List<Item>>) = state.value

internal fun readTmdbSeasons(state: androidx.compose.runtime.State<List<EpisodeLogic.TmdbSeason>>) = state.value

internal fun setFullTabIndex(state: androidx.compose.runtime.MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Replaces the whole map at once rather than editing an entry, so readers see a change only when a
 * new map is assigned.
 */
internal fun setEpisodeMetaMap(state: androidx.compose.runtime.MutableState<Map<Int, List<EpMeta>>>, value: Map<Int, List<EpMeta>>) {
    state.value = value
}

internal fun setFullRowIndex(state: androidx.compose.runtime.MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setFullFocusIndex(state: androidx.compose.runtime.MutableIntState, value: Int) {
    state.intValue = value
}

internal fun setFullNote(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

/**
 * Returns the stored Float exactly as held, with no clamping to any range.
 */
internal fun readEpisodeProgress(state: androidx.compose.runtime.State<Float>) = state.value

// Focus entering this node from any direction goes to the given requester.
@OptIn(ExperimentalComposeUiApi::class)
internal fun Modifier.focusEnterTarget(
    requester: FocusRequester
) = focusProperties {
    // The lambda ignores the incoming direction and always returns the same requester.
    enter = { requester }
}
