/*
 * Builds the detail page as one lazy column: hero, optional season and block rows, the episode
 * rows of the current block, then cast and similar titles. Metadata arrives in stages: the cached
 * meta shows first, the extended lookup replaces it, a new meta reloads credits, and new credits
 * recompute similar titles. The quality, audio and stream picks are per-title state read by both
 * the hero and the episode rows to resolve which variant URL plays. The season row, block row and
 * episode rows steer focus through shared one-slot arrays and a refocus flag that a single effect
 * consumes.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Full detail page of a loaded item. It holds the page's state and hands it to the pieces:
 * the hero with play/resume and the source, quality and language pickers (DetailHeroContent),
 * the season row (rememberSeasonItemContent), the episode blocks (rememberGroupItemContent) and
 * rows (DetailScreenFullItemsIndexed), cast and similar titles (castItem, similarItem).
 * [onPlay] gets url, title and start.
 */
@Composable
fun DetailScreenFull(item: Item, all: List<Item>, onPlay: (String, String, Long) -> Unit, onPerson: (PersonRef) -> Unit,
                     onOpenItem: (Item) -> Unit, onBack: () -> Unit, embedded: Boolean, autoFocus: Boolean,
                     onTopUp: (() -> Unit)?, showActions: Boolean) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    BackHandler(enabled = !embedded, onBack = onBack)
    // Keyed by item.id, so opening another item starts again from that item's cached meta.
    val meta = remember(item.id) { mutableStateOf(MetaRepo.cached(item)) }
    // Set once the lookup ended without a description, so the hero shows its hint instead of skeleton lines.
    val metaDone = remember(item.id) { mutableStateOf(false) }
    // The extended result replaces the meta only when it is non-null; metaDone is set in both
    // cases.
    LaunchedEffect(item.id) { MetaRepo.extended(ctx, item)?.let { meta.value = it }; metaDone.value = true }
    // Credits reload whenever the meta changes; while the meta is null they stay null.
    val credits = produceState<Credits?>(null, meta.value) { meta.value?.let { m -> value = CreditsRepo.credits(ctx, m) } }
    val similar = produceState(emptyList<Item>(), credits.value) { credits.value?.let { value = similarItems(all, it, item) } }
    val entry = WatchStore.entries.firstOrNull { it.itemId == item.id }
    val resumeSE = entry?.takeIf { item.kind == Kind.SERIES }?.let { it.season to it.ep }
    val posRev = remember(item.id) { mutableIntStateOf(0) }
    // Re-read when the watch entry changes or posRev is bumped, which is how marking an episode
    // refreshes the shown progress.
    val posMap = remember(item.id, entry, posRev.intValue) { EpProgress.of(ctx, item.id) }
    // Distinct and sorted: episodes in seasons 2, 1, 2 give [1, 2].
    val seasons = remember(item.id) { item.episodes.map { it.season }.distinct().sorted() }
    // Starts on the resume season only if it exists; resume season 3 with seasons [1, 2] starts on
    // 1, and a title without episodes gets 0.
    val season = remember(item.id) { mutableIntStateOf(resumeSE?.first?.takeIf { it in seasons } ?: seasons.firstOrNull() ?: 0) }
    val eps = remember(item.id, season.intValue) { item.episodes.filter { it.season == season.intValue } }
    // Picks of the page, remembered per title as quality|lang|label (VariantPref).
    val saved = remember(item.id) { VariantPref.get(ctx, item.id) }
    val qualityPick = remember(item.id) { mutableStateOf(saved.first) }
    val audioPick = remember(item.id) { mutableStateOf(saved.second) }
    val streamPick = remember(item.id) { mutableStateOf(saved.third) }
    // Read once for the life of this composition, with no key.
    val qCap = remember { PlaybackPrefs.cap(ctx) }
    // A movie's other files (Sources); a series offers the variants of its episodes.
    val variants = remember(item.id, all) { Sources.asVariants(Sources.alternatives(item, all)) }
    // For a series the pickers list the variants of every episode in every season, not just the
    // shown one.
    val pool = if (item.kind == Kind.SERIES) item.episodes.flatMap { it.variants } else variants
    val qualities = pool.mapNotNull { it.quality }.distinct()
    // The movie is wrapped as a synthetic episode 0/0 so the same variant choice (picks plus
    // quality cap) applies; this is computed for series too but used only in the movie branch.
    val movieUrl = pickVariant(Episode(0, 0, item.title, item.url, variants, item.quality),
        qualityPick.value, audioPick.value, streamPick.value, qCap).url
    // The resume episode when it is still listed, otherwise the first episode of the shown season.
    val firstEp = resumeSE?.let { (s, e) -> item.episodes.firstOrNull { it.season == s && it.num == e } } ?: eps.firstOrNull()
    // Null for a series without episodes; the hero then receives an empty URL.
    val defUrl = if (item.kind == Kind.SERIES) firstEp?.let { pickEpisodeVariant(qCap, qualityPick, audioPick, streamPick, it).url } else movieUrl
    // Resume (no episode, saved position or the next episode at 0) goes through WatchStore's target; an episode starts with the picked variant.
    val play: (Item, Episode?, Long) -> Unit = { it, ep, pos ->
        when {
            // A saved position or a pending next episode resumes through WatchStore's target
            // rather than the picked variant.
            ep == null && entry != null && (pos > 0 || entry.next) -> playTarget(ctx, it, entry, onPlay)
            ep != null -> PlayEpisodeAction(onPlay, pickEpisodeVariant(qCap, qualityPick, audioPick, streamPick, ep), it, ep)()
            else -> onPlay(movieUrl, it.title, 0L)
        }
    }
    val playFocus = remember { FocusRequester() }
    // The short delay and runCatching cover the case where the play button is not yet attached to
    // its requester.
    if (autoFocus && showActions) LaunchedEffect(item.id) { delay(120); runCatching { playFocus.requestFocus() } }

    // Episode navigation state shared by the season row, the block row and the episode rows.
    val tmdbSeasons = produceState(emptyList<EpisodeLogic.TmdbSeason>(), meta.value?.tmdbId) {
        // Season lists are fetched only for TV metadata; movies keep the empty list.
        meta.value?.takeIf { it.isTv }?.let { value = MetaRepo.tvSeasons(ctx, it.tmdbId) } }
    // Splits the shown season's episodes into blocks, using the TMDB season list where there is
    // one.
    val groups = remember(eps, tmdbSeasons.value) { EpisodeLogic.groups(eps, season.intValue, seasons.size, tmdbSeasons.value) }
    val anchor = remember(item.id, season.intValue) { mutableIntStateOf(0) }
    // The block holding the anchor index; no match gives -1, which is coerced to the first block.
    val gi = groups.indexOfFirst { it.contains(anchor.intValue) }.coerceAtLeast(0)
    val group = groups.getOrNull(gi)
    val epMetas = produceState(emptyList<EpMeta>(), meta.value?.tmdbId, group?.tmdbSeason) {
        val m = meta.value; val ts = group?.tmdbSeason ?: -1
        // Episode metadata loads only when the block maps to a TMDB season of 0 or more.
        if (m != null && m.isTv && ts >= 0) value = MetaRepo.season(m.tmdbId, ts, m.imdbId) }
    // One-slot arrays carry values between the row helpers and the refocus effect without causing
    // recomposition.
    val targetIdx = remember { intArrayOf(-1) }; val epFocusIdx = remember { intArrayOf(0) }
    val enterAtEnd = remember { booleanArrayOf(false) }; val startFirst = remember { booleanArrayOf(false) }
    val refocusEp = remember { mutableStateOf(false) }; val focusTick = remember { mutableIntStateOf(0) }
    val focusedIdx = remember { mutableIntStateOf(0) }
    // Requesters are kept per episode index and dropped when the item changes.
    val epReqs = remember(item.id) { HashMap<Int, FocusRequester>() }
    val seasonReq = remember { FocusRequester() }; val groupReq = remember { FocusRequester() }
    val seasonRowState = rememberLazyListState(); val groupRowState = rememberLazyListState()
    // After a season or block switch: bring the episodes up and focus the target episode.
    LaunchedEffect(refocusEp.value, focusTick.intValue) {
        // Nothing happens unless a season or block switch asked for a refocus.
        if (!refocusEp.value) return@LaunchedEffect
        // The flag is cleared first so each request is consumed once; focusTick lets the same
        // request fire again.
        refocusEp.value = false
        scope.launch(block = AnimateScrollToFirstEpisodeAction(listState))
        // An explicit target wins; otherwise entering from the end takes the last episode, else
        // the start of the current block.
        val t = targetIdx[0].takeIf { it >= 0 } ?: if (enterAtEnd[0]) eps.lastIndex else (group?.from ?: 0)
        // Waiting two frames lets the new slice compose so its requesters are attached before
        // focus is requested.
        withFrameNanos { }; withFrameNanos { }
        runCatching { episodeRequester(epReqs, t).requestFocus() }
    }
    val lastFocus = DetailFocus.last[item.id]
    val castReq = remember { FocusRequester() }; val similarReq = remember { FocusRequester() }
    val castState = rememberLazyListState(); val similarState = rememberLazyListState()

    LazyColumn(Modifier.fillMaxSize().background(bg), state = listState,
        contentPadding = PaddingValues(horizontal = DS.pageX, vertical = DS.pageY), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item(key = "hero") {
            // The boolean states passed here are created once in this item's slot and kept across
            // recompositions.
            DetailHeroContent(embedded, onBack, showActions, remember { mutableStateOf(false) }, remember { mutableStateOf(false) }, meta, scope,
                listState, remember { mutableStateOf(false) }, remember { mutableStateOf(false) }, remember { mutableStateOf(false) }, item, entry,
                // The series row of pickers ("gilt für alle Folgen"); its quality list is passed as languageOptions.
                item.kind == Kind.SERIES, metaDone, seasons.map { it.toString() }, resumeSE, playFocus, ctx, play, defUrl ?: "",
                season, eps, posMap, posRev, rememberUpdatedState(variants), variants, streamPick, qualityPick, audioPick,
                qualities, qualities, pool.mapNotNull { it.lang }.distinct(), pool.map { it.label }.filter { it.isNotBlank() }.distinct(),
                credits) { p -> onPersonClick(onPerson, p, item) }
        }
        // The season row appears only when there is more than one season.
        if (seasons.size > 1) item(key = "seasons") {
            LazyRow(state = seasonRowState, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(seasons.size, itemContent = rememberSeasonItemContent(item, seasonReq, seasons, season, enterAtEnd, startFirst,
                    targetIdx, epFocusIdx, refocusEp, focusTick))
            }
        }
        // The block row appears only when the season splits into more than one block.
        if (groups.size > 1) item(key = "groups") {
            LazyRow(state = groupRowState, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(groups.size, itemContent = rememberGroupItemContent(groups, gi, groupReq, anchor, epFocusIdx))
            }
        }
        // Bounds are inclusive: a block from 10 to 19 yields 10 episodes; without blocks the whole
        // season shows.
        val slice = group?.let { eps.subList(it.from, it.to + 1) } ?: eps
        // Builds one renderer that shares all navigation state; each indexed item below calls it
        // with its index.
        val row = DetailScreenFullItemsIndexed(slice, group, posMap, groups, gi, targetIdx, anchor, seasons, season, enterAtEnd, startFirst,
            scope, seasonRowState, groupRowState, epFocusIdx, focusedIdx, ctx, item, resumeSE, posRev, onPlay, epMetas.value, qCap,
            qualityPick, audioPick, streamPick, epReqs, refocusEp, seasonReq, groupReq)
        itemsIndexed(slice, key = { i, e -> episodeIndexKey(i, e) }) { i, _ -> row(this, i) }
        // The cast row is added only after credits have loaded.
        credits.value?.let { c -> item(key = "cast") { castItem(c, castState, lastFocus, castReq, item, onPerson) } }
        item(key = "similar") { similarItem(similarState, lastFocus, similarReq, item, onOpenItem, similar) }
    }
}

/** One season of the season row: "Staffel N" with its episode count. */
@Composable
fun SeasonEntry(seasonNumber: Int, episodeCount: Int, selected: Boolean, modifier: Modifier, action: () -> Unit) =
    FilterPill("Staffel $seasonNumber · $episodeCount", selected, modifier, onClick = action)

/** One episode: number, title and synopsis (TMDB), the picked version and the saved progress; a second pill toggles "gesehen". */
@Composable
fun EpisodeRow(ep: Episode, meta: EpMeta?, v: Variant, pos: ResumeLogic.EpPos?, modifier: Modifier,
               onFocus: () -> Unit, onMark: () -> Unit, onPlay: () -> Unit) {
    // Empty without progress, a check mark when done, else a truncated percentage: fraction 0.456
    // shows "· 45 %".
    val mark = when { pos == null -> ""; pos.done -> "  ✓"; else -> "  · " + (pos.fraction * 100).toInt() + " %" }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.widthIn(max = 900.dp)) {
            FilterPill(Lang.tr("Folge ${ep.num}") + " · ${meta?.name ?: ep.title}$mark", false,
                modifier.onFocusChanged { if (it.isFocused) onFocus() }, raw = true, onClick = onPlay)
            // A non-blank label wins over the quality; absent parts are dropped, and an empty line
            // shows no text.
            val line = listOfNotNull(v.label.ifBlank { null } ?: v.quality, meta?.overview).joinToString("  ·  ")
            if (line.isNotEmpty()) Text(line, color = muted, fontSize = 14.sp, maxLines = 2, raw = true)
        }
        // The pill offers the opposite of the current state, so the same button marks and unmarks.
        DetailPill(if (pos?.done == true) "Ungesehen" else "Gesehen", onClick = onMark)
    }
}
