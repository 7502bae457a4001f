/*
 * Fetches news for every league concurrently in the caller's scope and returns one article list
 * per league.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** awaitAll over one async hubNewsRowFetch per league. */
internal class HubNewsAwaitAll(private val leagues: List<SportData.League>) {
    /**
     * Because map keeps league order before awaitAll, result index i always belongs to leagues[i].
     */
    suspend operator fun invoke(scope: CoroutineScope): List<List<SportNews.Article>> =
        leagues.map { league -> scope.async { hubNewsRowFetch(league) } }.awaitAll()
}
