package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Fetches the games of all enabled leagues of kind 0 for the given day in parallel
internal suspend fun CoroutineScope.fetchGames3(ymd: String):
        List<List<SportData.Game>> =
    SportLeagues.enabled().filter { it.kind == 0 }.map { l -> async { SportData.fetch(l, ymd) } }
        .awaitAll()
