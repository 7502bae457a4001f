package com.gallera.stream

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * In-memory cache for lazy series.
 *
 * A lazy series item is a stub: its episodes are not part of the
 * catalogue and have to be fetched from the provider on demand.
 *
 *  [full] swaps the stub for the loaded item in memory
 *  [load] loads the missing episodes once, on demand, and remembers
 *
 * Nothing is persisted; entries older than [MAX_AGE] are ignored.
 */
object LazySeries {

    /** A stub-only (lazy) item. */
    fun isStub(i: Item): Boolean = XtreamLogic.isLazy(i) || StalkerLogic.isLazy(i)

    /**
     * Load time is kept in epoch milliseconds so freshness can be checked against MAX_AGE.
     */
    private class Hit(val item: Item, val at: Long)

    /** id -> loaded item, with the time it was loaded. */
    private val done = ConcurrentHashMap<String, Hit>()
    /**
     * 30 minutes, i.e. 30 × 60,000 = 1,800,000 ms.
     */
    private const val MAX_AGE = 30 * 60_000L

    /** The loaded replacement if one exists for this stub, else the item itself. */
    fun full(i: Item): Item {
        if (!isStub(i)) return i
        val h = done[i.id] ?: return i
        // Expired hits are not evicted; they are ignored until a later load overwrites them.
        if (System.currentTimeMillis() - h.at >= MAX_AGE) return i
        return h.item
    }

    /**
     * Identity check works because full returns the same instance when no fresh hit exists.
     */
    fun loaded(i: Item): Boolean = !isStub(i) || full(i) !== i

    fun clear() = done.clear()

    /** A stub returns its loaded version (full replacement, not a merge),
     *  or null when no episodes could be loaded; anything else returns itself. */
    suspend fun load(ctx: Context, i: Item): Item? {
        // A fresh cached copy returns at once, with no network call.
        full(i).let { if (it !== i) return it }
        // Stalker URLs take precedence; when any exist the Xtream path is never reached.
        StalkerLogic.lazyUrls(i).takeIf { it.isNotEmpty() }?.let { urls ->
            return withContext(Dispatchers.IO) {
                var merged: List<com.gallera.stream.Episode>? = null
                for ((cmd, seq) in urls) {
                    // A failed request is skipped; the first list that loads becomes the base for
                    // later merges.
                    val one = com.gallera.stream.StalkerApi.episodeList(cmd) ?: continue
                    merged = if (merged == null) one
                             else MultiLogic.mergeEpisodes(merged, one, seq.ifBlank { "2" })
                }
                merged?.takeIf { it.isNotEmpty() }?.let {
                    val fat = i.copy(episodes = it)
                    // Only a non-empty result is cached, so a failed load is retried on the next
                    // call.
                    done[i.id] = Hit(fat, System.currentTimeMillis())
                    fat
                }
            }
        }
        val urls = XtreamLogic.lazyUrls(i)
        // No Xtream URLs means the item itself is returned, not null.
        if (urls.isEmpty()) return i                       // already full
        return withContext(Dispatchers.IO) {
            val api = PlaylistStore.xtreamApi()
            var merged: List<com.gallera.stream.Episode>? = null
            for ((url, seq) in urls) {
                val (sid, sea) = XtreamLogic.parseLazy(url) ?: continue
                val one = api.episodeList(sid, sea) ?: continue
                merged = if (merged == null) one
                         else MultiLogic.mergeEpisodes(merged, one, seq.ifBlank { "2" })
            }
            // Null when every request failed or all returned empty lists.
            val ok = merged?.takeIf { it.isNotEmpty() } ?: return@withContext null      // all failed
            val fat = i.copy(episodes = ok)
            done[i.id] = Hit(fat, System.currentTimeMillis())
            fat
        }
    }
}
