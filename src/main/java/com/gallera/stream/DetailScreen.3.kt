/*
 * Bridges the detail screen's UI callbacks to state setters and stored data, so each control can
 * take a small function instead of inline logic. Focus and text-layout events write flags into
 * MutableState holders, and the play and external-open handlers build a title and source and pass
 * them on to the given callbacks. Episode-progress handlers update EpProgress, may drop the item's
 * WatchStore resume point, and then bump an integer counter. Selection handlers map a picked index
 * to an option or to null, then save all three choices together.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult

// This file is one section of the detail screen's top-level functions. It holds the small click,
// focus, playback and selection handlers that the screen passes to its controls. The members below
// are declared in other sections and are only called from here:
//   fun openTrailer(ctx: Context, key: String?, title: String)
//   fun openExternal(ctx: Context, url: String, title: String)
//   fun setHasFocus(state: MutableState<Boolean>, z: Boolean)
//   fun isExpanded(state: MutableState<Boolean>): Boolean
//   fun setOverflow(state: MutableState<Boolean>, z: Boolean)
//   fun setFocused(state: MutableState<Boolean>, z: Boolean)
//   fun setExpanded(state: MutableState<Boolean>, z: Boolean)
//   fun setHasFocusFlag(state: MutableState<Boolean>, z: Boolean)
//   fun currentMeta(state: MutableState<Meta?>): Meta?
//   fun selectedSeason(state: MutableIntState): Int
//   fun watchCount(state: MutableIntState): Int
//   fun setWatchCount(state: MutableIntState, i: Int)
//   fun saveSelection(context: Context, item: Item, state: MutableState<String?>, state1: MutableState<String?>, state2: MutableState<String?>)
//   fun setChoiceA(state: MutableState<String?>, s: String?)
//   fun setChoiceB(state: MutableState<String?>, s: String?)
//   fun setChoiceC(state: MutableState<String?>, s: String?)

private fun onFocusStateChanged(hasFocus: MutableState<Boolean>, it: FocusState) {
    setHasFocus(hasFocus, it.hasFocus)
}

private fun onTextLayoutResult(
    expanded: MutableState<Boolean>,
    overflow: MutableState<Boolean>,
    it: TextLayoutResult,
) {
    // Overflow is recorded only while the text is collapsed, so the flag measured in the collapsed
    // layout is kept once the text is expanded.
    if (!isExpanded(expanded)) setOverflow(overflow, it.hasVisualOverflow)
}

private fun onFocusChangedFlag(focused: MutableState<Boolean>, it: FocusState) {
    setFocused(focused, it.isFocused)
}

private fun onHasFocusChanged(hasFocus: MutableState<Boolean>, it: FocusState) {
    setHasFocusFlag(hasFocus, it.hasFocus)
}

private fun playTarget(
    context: Context, item: Item, entry: Entry,
    play: (String, String, Long) -> Unit,
) {
    // The pair from WatchStore.target is passed swapped: its second element goes first to play,
    // its first element goes second, and the entry's saved pos is the third argument.
    val target = WatchStore.target(context, item, entry)
    play(target.second, target.first, entry.pos)
}

private fun playSeriesByTitle(
    src: String?,
    resume: (src: String, title: String, startSec: Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    src?.let {
        // For a series the title gets the selected season and the first listed episode's number,
        // so title "X" with season 2 and first episode 3 gives "X S2E3". An empty episode list
        // gives E1, and non-series items keep the plain title.
        val t = item.title +
            (if (item.kind == Kind.SERIES) " S${selectedSeason(season)}E${episodes.firstOrNull()?.num ?: 1}" else "")
        // Playback always starts at 0 here, and a null src skips the call entirely.
        resume(it, t, 0L)
    }
}

private fun playSeriesByTitleAgain(
    src: String?,
    resume: (String, String, Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    src?.let {
        // Builds the same title as playSeriesByTitle, inline, and also starts at 0.
        resume(it, item.title + if (item.kind == Kind.SERIES) " S${selectedSeason(season)}E${episodes.firstOrNull()?.num ?: 1}" else "", 0L)
    }
}

private fun toggleWatchItem(context: Context, item: Item) {
    Library.toggleWatch(context, item.id)
}

private fun toggleFavItem(context: Context, item: Item) {
    Library.toggleFav(context, item.id)
}

private fun openTrailerFor(context: Context, item: Item, meta: MutableState<Meta?>) {
    openTrailer(context, currentMeta(meta)?.trailerKey, item.title)
}

private fun openExternalFor(src: String?, context: Context, item: Item) {
    // A null src opens nothing.
    src?.let { openExternal(context, it, item.title) }
}

// Drops the saved resume point: always for films, for series only when the resumed
// episode is among the changed ones.
private fun dropResume(
    entry: Entry?,
    resumeEpisode: Pair<Int, Int>?,
    item: Item,
    context: Context,
    changedKeys: Collection<Long>,
) {
    if (entry != null) {
        // With no resume episode the key is null, and null is never in a Collection<Long> of
        // non-null keys, so for a series nothing is removed. A null entry skips the whole check.
        val key = resumeEpisode?.let { ResumeLogic.key(it.first, it.second) }
        if (item.kind != Kind.SERIES || key in changedKeys) {
            WatchStore.remove(context, item.id)
        }
    }
}

private fun markWatchedEps(
    context: Context,
    item: Item,
    watchedKeys: List<Long>,
    allWatched: Boolean,
    entry: Entry?,
    resumeEpisode: Pair<Int, Int>?,
    counter: MutableIntState,
) {
    // Acts as a toggle: if every key was already watched the batch is marked unwatched, otherwise
    // it is marked watched. Only marking watched can drop the resume point.
    EpProgress.mark(context, item.id, watchedKeys, markWatched = !allWatched)
    if (!allWatched) dropResume(entry, resumeEpisode, item, context, watchedKeys)
    // The counter goes up by one on every call in either direction, a change that readers of this
    // state can observe.
    setWatchCount(counter, watchCount(counter) + 1)
}

private fun setOrClearEpisodeProgress(
    context: Context,
    item: Item,
    episodeKey: Long,
    alreadyWatched: Boolean,
    entry: Entry?,
    resumeEpisode: Pair<Int, Int>?,
    counter: MutableIntState,
) {
    // Same toggle as markWatchedEps, applied to a single episode key.
    EpProgress.mark(context, item.id, listOf(episodeKey), markWatched = !alreadyWatched)
    if (!alreadyWatched) dropResume(entry, resumeEpisode, item, context, listOf(episodeKey))
    setWatchCount(counter, watchCount(counter) + 1)
}

private fun removeHistory(context: Context, item: Item) {
    History.remove(context, item.id)
}

private fun pickChoiceC(
    i: Int,
    opts: List<String>,
    chosenC: MutableState<String?>,
    context: Context,
    item: Item,
    chosenA: MutableState<String?>,
    chosenB: MutableState<String?>,
) {
    // Index 0 stores null, and any other index stores opts[i], so opts[0] is never saved as a
    // value and an index past the list's end throws. The setter runs before saveSelection, so the
    // saved choices include the new pick.
    setChoiceC(chosenC, if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceA(
    i: Int,
    opts: List<String>,
    chosenA: MutableState<String?>,
    context: Context,
    item: Item,
    chosenB: MutableState<String?>,
    chosenC: MutableState<String?>,
) {
    // Same index-to-choice rule as pickChoiceC, applied to choice A.
    setChoiceA(chosenA, if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceAAgain(
    i: Int,
    opts: List<String>,
    chosenA: MutableState<String?>,
    context: Context,
    item: Item,
    chosenB: MutableState<String?>,
    chosenC: MutableState<String?>,
) {
    // Identical in effect to pickChoiceA.
    setChoiceA(chosenA, if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceB(
    i: Int,
    opts: List<String>,
    chosenB: MutableState<String?>,
    context: Context,
    item: Item,
    chosenA: MutableState<String?>,
    chosenC: MutableState<String?>,
) {
    // Same rule applied to choice B. All three states are still passed so that the whole selection
    // is saved together.
    setChoiceB(chosenB, if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun pickChoiceCAgain(
    i: Int,
    opts: List<String>,
    chosenC: MutableState<String?>,
    context: Context,
    item: Item,
    chosenA: MutableState<String?>,
    chosenB: MutableState<String?>,
) {
    // Identical in effect to pickChoiceC.
    setChoiceC(chosenC, if (i == 0) null else opts[i])
    saveSelection(context, item, chosenA, chosenB, chosenC)
}

private fun onPersonClick(onPerson: (PersonRef) -> Unit, p: Person, item: Item) {
    // The reference carries the person's fields plus the current item's id as sourceId.
    onPerson(PersonRef(id = p.id, name = p.name, photo = p.photo, sourceId = item.id))
}
