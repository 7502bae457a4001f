/*
 * Fetches games for each league and one date string concurrently, and returns the lists in input
 * order.
 */
package com.gallera.stream

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * A d of 0 passes 40_000L, and any other d passes 300_000L.
 */
private suspend fun fetchLeague(league: SportData.League, ymd: String, d: Int): List<SportData.Game> =
    SportData.fetch(league, ymd, if (d == 0) 40_000L else 300_000L)

internal suspend fun fetchAllLeagues(
    ls: List<SportData.League>,
    ymd: String,
    d: Int,
): List<List<SportData.Game>> = coroutineScope {
    // If one fetch fails, the whole call fails and the other fetches are cancelled.
    ls.map { l -> async { fetchLeague(l, ymd, d) } }.awaitAll()
}
