/*
 * Fetches a league's games concurrently, one fetch for each day offset in the window.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** awaitAll over one async day-fetch per day in the range. */
internal class LeagueCenterGamesAll(
    private val window: IntRange,
    private val league: SportData.League,
) {
    /**
     * Results keep window order, so the window -1..1 gives three lists for offsets -1, 0 and 1.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<List<SportData.Game>> =
        window.map { d -> scope.async { LeagueCenterGamesFetch(league, d)() } }.awaitAll()
}
