/*
 * Builds the detail screen's lazy-column content and handles the episode-number jump. doJump turns
 * the typed number into a season and episode through EpisodeLogic.locate. It then writes the
 * target into the shared one-element arrays pendingNum and pendingIndex, sets scrollRequested and
 * bumps scrollKey so the episode pane can react and scroll. populateDetailColumn appends items to
 * the given LazyListScope in a fixed order, and each optional row depends on the item kind or on
 * current state values. The same MutableState, array and FocusRequester objects go to both the
 * header and the episode pane, so changes made by one are seen by the other.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Jumps to the episode number typed into the jump dialog, switching season when the number
// lies in another season, and asks the episode list to scroll to it.
fun doJump(
    item: Item,
    context: android.content.Context,
    pendingNum: IntArray,
    pendingIndex: IntArray,
    episodes: List<Episode>,
    jumpText: MutableState<String>,
    showJumpDialog: MutableState<Boolean>,
    currentSeason: MutableIntState,
    scrollRequested: MutableState<Boolean>,
    scrollKey: MutableIntState,
    episodeIndex: MutableIntState,
) {
    // Input is trimmed before parsing, so " 12 " gives 12. Text that is not a number returns here
    // before the dialog is closed, so the dialog stays open and keeps the typed text.
    val nr = jumpText.value.trim().toIntOrNull() ?: return
    // The dialog is closed and its text cleared before the lookup. A number that cannot be located
    // still closes the dialog and then shows only the toast.
    showJumpDialog.value = false
    jumpText.value = ""
    // A null result from locate stops the jump. The toast reports item.episodes.size, which counts
    // the episodes of every season, not just the current one.
    val located = EpisodeLogic.locate(item.episodes, currentSeason.intValue, nr) ?: run {
        Toast.makeText(context, Lang.tr("Es gibt nur ${item.episodes.size} Folgen"), Toast.LENGTH_SHORT).show()
        return
    }
    val (sNew, num) = located
    // The episodes parameter holds only the current season's list, so a jump into another season
    // cannot use it. The index is rebuilt from item.episodes filtered to the new season.
    if (sNew != currentSeason.intValue) {
        pendingNum[0] = num
        // Sorting by num sets the index order. For example, a season with nums [3, 1, 2] sorts to
        // [1, 2, 3], so num 2 gets index 1. When no episode matches, indexOfFirst returns -1,
        // which coerceAtLeast turns into 0, the season's first episode.
        val sn = item.episodes.filter { it.season == sNew }.sortedBy { e -> e.num }
        val payload = sn.indexOfFirst { it.num == num }.coerceAtLeast(0)
        pendingIndex[0] = payload
        // The season is switched only after pendingNum and pendingIndex are filled, so anything
        // reacting to the new season already finds the target. In this branch episodeIndex is not
        // changed here.
        currentSeason.intValue = sNew
        scrollRequested.value = true
        // Incrementing the key gives every jump a new value, even a repeat jump to the same
        // target. For example, 4 becomes 5, so a consumer keyed on it runs again.
        scrollKey.intValue = scrollKey.intValue + 1
    } else {
        // In the same season, the index is looked up in the list already on screen. If it is not
        // found (-1), nothing changes and no toast is shown.
        val idx = EpisodeLogic.indexOfNum(episodes, num)
        if (idx >= 0) {
            episodeIndex.intValue = idx
            pendingIndex[0] = idx
            scrollRequested.value = true
            scrollKey.intValue = scrollKey.intValue + 1
        }
    }
}

// Fills the detail screen's lazy column: header, episode pane for series, cast, credits error,
// similar titles and the metadata footer.
internal fun populateDetailColumn(
    item: Item,
    isFav: Boolean,
    onBack: () -> Unit,
    isDesktop: Boolean,
    episodePlayerMode: MutableState<Boolean>,
    episodePlayerSurfaceAttached: MutableState<Boolean>,
    meta: MutableState<Meta?>,
    scope: CoroutineScope,
    listState: LazyListState,
    savePosCb: MutableState<(Any?) -> Unit>,
    plot: MutableState<Boolean>,
    historyOpen: MutableState<Boolean>,
    entry: Entry,
    isWatched: Boolean,
    showContextMenu: MutableState<Boolean>,
    filterVariants: List<Stream>,
    resumeTarget: Pair<Int, Int>?,
    playHero: FocusRequester,
    context: Context,
    onPlayUrl: (Item, Stream, Int) -> Unit,
    title: String,
    season: MutableIntState,
    sortedEpisodeSeasons: List<Int>,
    savedPosMap: Map<String, BookmarkStore.Bookmark>,
    episodeIndex: MutableIntState,
    prefsRevision: State<Boolean>,
    providers: List<Any>,
    kodiVlcMenuOpen: MutableState<Boolean>,
    subOpen: MutableState<Boolean>,
    episodeLoading: MutableState<Boolean>,
    streams: List<Stream>,
    sortedStreams: List<Stream>,
    subtitleOptions: List<Any>,
    audioOptions: List<Any>,
    creditsRepoState: State<Credits?>,
    onCastClick: (Any?) -> Unit,
    cardWidth: Float,
    episodesTabFr: FocusRequester,
    episodeListState: LazyListState,
    scrollPending: BooleanArray,
    focusPending: BooleanArray,
    pendingNum: IntArray,
    pendingIndex: IntArray,
    pendingHydrate: MutableState<Any?>,
    hydrateGen: MutableIntState,
    effEpisodes: List<Episode>,
    effListState: LazyListState,
    effSeason: Int,
    lastIdx: MutableIntState,
    seasonTabsState: LazyListState,
    effSeasons: List<Int>,
    effGroup: EpisodeLogic.Group,
    seasonEpisodes: List<Episode>,
    hydrated: HashMap<Int, Stream>,
    scrollKey: MutableIntState,
    jumpText: MutableState<String>,
    showJumpDialog: MutableState<Boolean>,
    jumpFocus: FocusRequester,
    scrollRequested: MutableState<Boolean>,
    firstEpisodeFocus: FocusRequester,
    lastFocusedIndex: IntArray,
    effIndex: Int,
    castLazy: LazyListState,
    focusTag: String,
    lowerRowFocus: FocusRequester,
    similarState: State<List<Item>>,
    similarLazy: LazyListState,
    onPlay: (Item) -> Unit,
    lst: LazyListScope,
) {
    // The header is always the first item and has no key, unlike the rows below it.
    lst.item {
        DetailHeader(
            isFav = isFav,
            onBack = onBack,
            isDesktop = isDesktop,
            episodePlayerMode = episodePlayerMode,
            episodePlayerSurfaceAttached = episodePlayerSurfaceAttached,
            meta = meta,
            scope = scope,
            listState = listState,
            savePosCb = savePosCb,
            plot = plot,
            historyOpen = historyOpen,
            item = item,
            entry = entry,
            isWatched = isWatched,
            showContextMenu = showContextMenu,
            filterVariants = filterVariants,
            resumeTarget = resumeTarget,
            playHero = playHero,
            context = context,
            onPlayUrl = onPlayUrl,
            title = title,
            season = season,
            sortedEpisodeSeasons = sortedEpisodeSeasons,
            savedPosMap = savedPosMap,
            episodeIndex = episodeIndex,
            prefsRevision = prefsRevision,
            providers = providers,
            kodiVlcMenuOpen = kodiVlcMenuOpen,
            subOpen = subOpen,
            episodeLoading = episodeLoading,
            streams = streams,
            sortedStreams = sortedStreams,
            subtitleOptions = subtitleOptions,
            audioOptions = audioOptions,
            creditsRepoState = creditsRepoState,
            onCastClick = onCastClick,
        )
    }
    // Only series get the episode pane. Its fixed key "eppane" lets the lazy column keep the
    // pane's item state while the rows around it appear or disappear.
    if (item.kind == Kind.SERIES) {
        lst.item(key = "eppane") {
            SeriesEpisodesPane(
                cardWidth = cardWidth,
                scope = scope,
                listState = listState,
                episodesTabFr = episodesTabFr,
                episodeListState = episodeListState,
                filterVariants = filterVariants,
                item = item,
                season = season,
                scrollPending = scrollPending,
                focusPending = focusPending,
                pendingNum = pendingNum,
                pendingIndex = pendingIndex,
                pendingHydrate = pendingHydrate,
                hydrateGen = hydrateGen,
                effEpisodes = effEpisodes,
                effListState = effListState,
                effSeason = effSeason,
                lastIdx = lastIdx,
                seasonTabsState = seasonTabsState,
                effSeasons = effSeasons,
                effGroup = effGroup,
                seasonEpisodes = seasonEpisodes,
                subOpen = subOpen,
                episodeLoading = episodeLoading,
                kodiVlcMenuOpen = kodiVlcMenuOpen,
                savedPosMap = savedPosMap,
                hydrated = hydrated,
                scrollKey = scrollKey,
                context = context,
                resumeTarget = resumeTarget,
                episodeIndex = episodeIndex,
                onPlayUrl = onPlayUrl,
                jumpText = jumpText,
                showJumpDialog = showJumpDialog,
                jumpFocus = jumpFocus,
                scrollRequested = scrollRequested,
                firstEpisodeFocus = firstEpisodeFocus,
                lastFocusedIndex = lastFocusedIndex,
                sortedEpisodeSeasons = sortedEpisodeSeasons,
                effIndex = effIndex,
            )
        }
    }
    // The credits state is read once here, and the cast row is added only when credits exist and
    // the cast list has at least one entry.
    val credits = creditsRepoState.value
    if (credits != null && credits.cast.isNotEmpty()) {
        lst.item(key = "cast") {
            CastRow(
                c = credits,
                listState = castLazy,
                focusTag = focusTag,
                lowerRowFocus = lowerRowFocus,
                item = item,
                onCastClick = onCastClick,
            )
        }
    }
    // Inline error row when the credits lookup failed for an item with a TMDB id
    if (creditsRepoState.value == null) {
        // A missing meta value or missing tmdbId becomes 0. That fails the > 0 test, so the error
        // row appears only for items that have an id and a recorded CreditsRepo.lastError.
        val tmdbId = meta.value?.tmdbId ?: 0
        if (tmdbId > 0 && CreditsRepo.lastError != null) {
            lst.item(key = "cerr") {
                CastErrorRow(
                    error = CreditsRepo.lastError,
                )
            }
        }
    }
    // The row is skipped when the similar list is empty. SimilarRow gets the State itself rather
    // than its current list.
    if (similarState.value.isNotEmpty()) {
        lst.item(key = "similar") {
            SimilarRow(
                listState = similarLazy,
                focusTag = focusTag,
                lowerRowFocus = lowerRowFocus,
                item = item,
                onPlay = onPlay,
                similar = similarState,
            )
        }
    }
    // The metadata footer is added last and only when MetaRepo.enabled() returns true. Like the
    // header, it has no key.
    if (MetaRepo.enabled()) {
        lst.item {
            MetaPanel()
        }
    }
}
