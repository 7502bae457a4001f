package com.gallera.stream

import android.content.Context
import java.util.concurrent.CancellationException

/** Downloads and re-parses the playlist into the cache; returns whether the cache was updated. */
suspend fun refreshCacheOnly(c: Context, u: String): Boolean {
    return try {
        val (raw, charset) = PlaylistStore.downloadWithRetry(c, u)
        val rawGz = PlaylistStore.tmp(PlaylistStore.gzFile(c, u))
        val parsed = PlaylistStore.build(c, raw, false, charset, detectLang = false, rawGz = rawGz)
        // Nothing parsed counts as a failure, and the existing cache and gz stay untouched.
        if (parsed.parsed.counts.isEmpty()) return false
        PlaylistStore.writeCache(c, u, parsed.parsed.items, PlaylistStore.epgFor(u, parsed.parsed.epgUrls), PlaylistStore.fetchOrder(u), parsed.parsed.counts, parsed.parsed.bytes, parsed.hidden)
        Catchup.saveParsed(c, u, parsed.parsed.catchup)
        // Committed last, so the new gz replaces the old only after the cache and catch-up writes
        // succeed.
        PlaylistStore.commitGz(c, u, rawGz)
        true
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        PlaylistStore.dropRaw(c, u)
        false
    } catch (_: OutOfMemoryError) {
        PlaylistStore.dropRaw(c, u)
        false
    }
}
