package com.gallera.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Loads a chunk of items' full EPG in parallel.
internal suspend fun CoroutineScope.loadEpgChunk(chunk: List<Item>): List<List<EpgEntry>> =
    chunk.map { ch -> async { EpgFull.get(ch) } }.awaitAll()
