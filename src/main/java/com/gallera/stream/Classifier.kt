/*
 * Enriches a list of items with metadata in the background in two passes: first basic info for
 * items that have no cached entry and are not marked missed, then countries for cached entries
 * whose country list is empty. Compose-backed fields publish progress, total, phase, running and a
 * version counter that observers can watch. restart cancels the previous job and waits for it
 * before starting a new one. Both passes handle 12 items at a time, pause while AppNav.playing is
 * true, and stop early if memory stays tight after trimming.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Classifier {
    /**
     * supported rejects larger lists, so run does nothing for them.
     */
    const val MAX_TITLES = 60000

    private val progressState = mutableIntStateOf(0)
    private val totalState = mutableIntStateOf(0)
    /**
     * Bumped to tell observers that cached metadata changed: when a pass starts, every 8 batches,
     * and when a pass ends or stops early.
     */
    private val versionState = mutableIntStateOf(0)
    private val runningState = mutableStateOf(false)
    private val phaseState = mutableStateOf("Metadaten")
    /**
     * SupervisorJob keeps the scope usable after one launched run fails, so later restarts can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null

    private fun lowMemory() = Mem.heapTight(0.70)

    var progress: Int
        get() = progressState.intValue
        set(value) { progressState.intValue = value }
    var total: Int
        get() = totalState.intValue
        set(value) { totalState.intValue = value }
    var version: Int
        get() = versionState.intValue
        set(value) { versionState.intValue = value }
    var running: Boolean
        get() = runningState.value
        set(value) { runningState.value = value }
    var phase: String
        get() = phaseState.value
        set(value) { phaseState.value = value }

    fun restart(ctx: Context, all: List<Item>) {
        val appCtx = ctx.applicationContext
        val prev = job
        job = scope.launch {
            // NonCancellable lets the wait for the old job finish even if this job is cancelled
            // meanwhile; ensureActive then exits if it was.
            withContext(NonCancellable) { prev?.cancelAndJoin() }
            ensureActive()
            if (!MetaRepo.enabled() || all.isEmpty()) return@launch
            // Series come before movies; items of any other kind are dropped.
            val ordered = all.filter { it.kind == Kind.SERIES } + all.filter { it.kind == Kind.MOVIE }
            run(appCtx, ordered)
        }
    }

    suspend fun run(ctx: Context, items: List<Item>) {
        if (!MetaRepo.enabled() || !supported(items.size)) return
        running = true
        try {
            MetaRepo.loadIndex(ctx)
            phases(ctx, items)
        } finally {
            running = false
            // The save runs in NonCancellable so the index is written even when run ends by
            // cancellation.
            withContext(NonCancellable) { MetaRepo.saveIndex(ctx) }
        }
    }

    private suspend fun phases(ctx: Context, items: List<Item>) {
        phase = "Metadaten"
        val infoMiss = items.filter { MetaRepo.cached(it) == null && !MetaRepo.missed(it) }
        total = items.size
        // Items already cached or marked missed count as done: 100 items with 30 missing start at
        // 70 of 100.
        progress = items.size - infoMiss.size
        if (infoMiss.isNotEmpty()) version++
        var ticks = 0
        infoMiss.chunked(12).forEach { batch ->
            if (lowMemory()) {
                MetaRepo.trim()
                if (lowMemory()) {
                    // Still tight after trimming: stop enriching and keep the library as is.
                    version++
                    return
                }
            }
            // Up to 12 basic calls run at once; coroutineScope waits for all of them, and one
            // failure cancels the rest and propagates.
            coroutineScope { batch.map { async { MetaRepo.basic(ctx, it) } }.awaitAll() }
            progress += batch.size
            ticks++
            if (ticks % 8 == 0) version++
            delay(150)
            while (AppNav.playing) delay(2000)
            // Saves every 200 batches (2400 items); the country pass saves every 100 batches.
            if (ticks % 200 == 0) MetaRepo.saveIndex(ctx)
        }
        if (infoMiss.isNotEmpty()) {
            version++
            MetaRepo.saveIndex(ctx)
        }

        phase = "Länder"
        // A null cache entry or null countries gives false here, so only cached entries with an
        // empty list are included.
        val nation = items.filter { MetaRepo.cached(it)?.countries?.isEmpty() == true }
        total = nation.size
        progress = 0
        ticks = 0
        nation.chunked(12).forEach { batch ->
            if (lowMemory()) {
                MetaRepo.trim()
                if (lowMemory()) {
                    version++
                    return
                }
            }
            coroutineScope { batch.map { async { MetaRepo.fillCountry(ctx, it) } }.awaitAll() }
            progress += batch.size
            ticks++
            if (ticks % 8 == 0) version++
            delay(150)
            while (AppNav.playing) delay(2000)
            if (ticks % 100 == 0) MetaRepo.saveIndex(ctx)
        }
        if (nation.isNotEmpty()) version++
    }

    fun supported(n: Int) = n <= MAX_TITLES
}
