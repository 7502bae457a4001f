package com.gallera.stream

import android.app.ActivityManager
import android.content.Context
import androidx.media3.exoplayer.DefaultLoadControl
import coil.Coil

/**
 * Zentrale Geräte-RAM-Logik. Einheitliche Quelle für alle RAM-gesteuerten
 * Settings (Buffer, Bild-Cache, Heap-Grenze, Cache-Leerung).
 */
object Mem {

    /**
     * -1 means not yet computed; the first tier() result is kept for the rest of the process.
     */
    private var cachedTier = -1

    fun totalMb(ctx: Context): Long {
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Bytes to MB by integer division, e.g. 3,221,225,472 → 3072, which is still tier 1.
        return mi.totalMem / 1048576
    }

    /** Geräteklasse für Player-Puffer: 0 knapp/Low-End · 1 Mittelfeld · 2 viel/Pro. Einmal berechnet, dann gecacht. */
    fun tier(ctx: Context): Int {
        if (cachedTier >= 0) return cachedTier
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        cachedTier = tierFor(totalMb(ctx), am?.isLowRamDevice == true)
        return cachedTier
    }

    /** Geräteklasse aus Gesamt-RAM (MB) und Low-RAM-Flag des Systems. */
    fun tierFor(totalMb: Long, lowRamFlag: Boolean): Int = when {
        // totalMb of 0 (no ActivityManager) matches neither range, so it ends up in tier 2 unless
        // the low-RAM flag is set.
        lowRamFlag || totalMb in 1..1536 -> 0    // ActivityManager-Signal oder ≤1,5 GB ⇒ konservativ
        totalMb in 1..3072 -> 1                  // 1,5–3 GB
        else -> 2                                // >3 GB oder unbekannt ⇒ pro
    }

    /**
     * Buffer-Plan fürs Gerät (minBuffer, maxBuffer, playStart, playAfterRebuffer
     * in ms · targetBytes, −1 = dynamisch). [loadControl] skaliert ihn mit dem
     * aktuellen Pufferfaktor.
     */
    fun bufferPlan(tier: Int): IntArray = when (tier) {
        0 -> intArrayOf(10_000, 25_000, 1_500, 5_000, 14 * 1024 * 1024)
        1 -> intArrayOf(20_000, 40_000, 2_000, 6_000, 28 * 1024 * 1024)
        else -> intArrayOf(30_000, 60_000, 2_500, 8_000, -1)
    }

    /** Frisch gebauter Load-Control mit aktuellem Puffermodus. */
    fun loadControl(ctx: Context): DefaultLoadControl {
        val tier = tier(ctx)
        val raw = bufferPlan(tier)
        val f = BufferLogic.level(AppSettings.bufferMode, AppSettings.bufferLearned)
        val plan = BufferLogic.scale(raw, f)
        val b = DefaultLoadControl.Builder().setBufferDurationsMs(plan[0], plan[1], plan[2], plan[3])
        val maxBytes = Runtime.getRuntime().maxMemory()
        val targetBytes = BufferLogic.byteLimit(plan[4], maxBytes)
        // Only a positive byte limit is applied, and then time targets no longer override it;
        // otherwise the builder defaults stay.
        if (targetBytes > 0) b.setTargetBufferBytes(targetBytes).setPrioritizeTimeOverSizeThresholds(false)
        return b.build()
    }

    /** Heap-Belegung über [limit] (Standard 75 %) des Maximums? */
    fun heapTight(limit: Double = .75): Boolean {
        val rt = Runtime.getRuntime()
        // Example: with a 512 MB max and limit .75, the heap counts as tight above 384 MB in use.
        return (rt.totalMemory() - rt.freeMemory()).toDouble() > rt.maxMemory() * limit
    }

    /** Coil-, Meta-, EPG- und Credits-Caches leeren; Fehler werden ignoriert. */
    fun trim(ctx: Context) {
        runCatching { Coil.imageLoader(ctx).memoryCache?.clear() }
        runCatching { MetaRepo.trim() }
        // One runCatching covers all three calls: if Epg.trim() throws, EpgFull and CreditsRepo
        // are not trimmed.
        runCatching {
            Epg.trim()
            EpgFull.trim()
            CreditsRepo.trim()
        }
    }

    /** Anteil des Coil-Bild-Caches je [tier]. */
    fun imageCachePercent(tier: Int): Double = when (tier) {
        0 -> .08
        1 -> .13
        else -> .18
    }
}
