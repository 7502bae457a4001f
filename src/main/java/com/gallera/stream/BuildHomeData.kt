package com.gallera.stream

import androidx.compose.runtime.MutableState

/**
 * Reads trend once, so later changes to it do not affect this result.
 */
internal suspend fun buildHomeData(
    all: List<Item>,
    wantGallera: Boolean,
    trend: MutableState<Set<String>>,
    hidden: Collection<String>
): HomeData = buildHome(all, wantGallera, trend.value, hidden)

/**
 * Splits [all] into the home rows: kinds, provider groups (playlist order), genre groups
 * (galleraGroups, only when [wantGallera]), the best rated titles and the titles in [trend]
 * (names normalised as Trending.norm, without a leading language tag). Top and trend rows only take titles with cached metadata.
 * Channels of the [hidden] categories (HiddenCats) are left out.
 */
internal fun buildHome(all: List<Item>, wantGallera: Boolean, trend: Set<String>, hidden: Collection<String>): HomeData {
    val live = all.filter { it.kind == Kind.LIVE && it.group !in hidden }
    val movies = all.filter { it.kind == Kind.MOVIE }
    val series = all.filter { it.kind == Kind.SERIES }
    // Best first; titles without a score are left out. At most 60, as a card row shows.
    fun top(l: List<Item>) = l.mapNotNull { i -> MetaRepo.cached(i)?.score()?.let { i to it } }
        .sortedByDescending { it.second }.map { it.first }.distinctBy { it.mk }.take(60)
    val vod = movies + series
    return HomeData(
        live, movies, series,
        live.groupBy { it.group }, movies.groupBy { it.group }, series.groupBy { it.group },
        if (wantGallera) galleraGroups(movies) else emptyMap(),
        if (wantGallera) galleraGroups(series) else emptyMap(),
        top(movies), top(series),
        all.associateBy { it.id },
        // One card per trending name, most voted first ("Top 10 heute").
        if (trend.isEmpty()) emptyList() else vod.filter { trendKey(it) in trend }
            .distinctBy { trendKey(it) }
            .sortedByDescending { MetaRepo.cached(it)?.votes ?: 0 }.take(10),
        // Genres need metadata: usable once some film or series has cached genre ids.
        vod.any { MetaRepo.cached(it)?.genreIds?.isNotEmpty() == true }
    )
}

private fun trendKey(i: Item) = Trending.norm(MatchLogic.searchTitle(i.title))
