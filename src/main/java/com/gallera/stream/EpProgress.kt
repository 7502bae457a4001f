package com.gallera.stream

import android.content.Context

/** Per-episode watched progress, persisted per series and keyed by
 *  [ResumeLogic.key] (season, episode). Capped at [MAX_SERIES] series,
 *  dropping the least recently saved ones first. */
object EpProgress {
    // key = series id; value = "<saveTs>|<ResumeLogic.encode(...)>"
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_eprog")

    // Decoded progress per series, filled on first read.
    private val cache = HashMap<String, LinkedHashMap<Long, ResumeLogic.EpPos>>()

    /**
     * Returns the cached map itself, so later put or mark calls show through it.
     */
    @Synchronized
    fun of(c: Context, seriesId: String): Map<Long, ResumeLogic.EpPos> = load(c, seriesId)

    /**
     * A missing key decodes from null; the saveTs prefix is cut off before decoding.
     */
    private fun load(c: Context, id: String): LinkedHashMap<Long, ResumeLogic.EpPos> =
        cache.getOrPut(id) { ResumeLogic.decode(prefs(c).getString(id, null)?.substringAfter('|')) }

    /**
     * Record one episode's watched position. [durMs] <= 0 means "unknown"
     * and writes nothing.
     */
    @Synchronized
    fun put(c: Context, seriesId: String, season: Int, ep: Int, posMs: Long, durMs: Long) {
        if (durMs <= 0) return
        val m = load(c, seriesId)
        // Milliseconds truncate to whole seconds: 90_999 ms stores 90.
        val v = ResumeLogic.EpPos((posMs / 1000).toInt(), (durMs / 1000).toInt())
        val k = ResumeLogic.key(season, ep)
        // Once an episode is done, a position that is not done never replaces it.
        val prev = m[k]
        if (prev?.done == true && !v.done) return
        if (prev == v) return
        m[k] = v; store(c, seriesId, m)
    }

    /** Explicit mark: seen=true stores [MARK_SECONDS]/[MARK_SECONDS];
     *  seen=false removes the episode. */
    @Synchronized
    fun mark(c: Context, seriesId: String, keys: Collection<Long>, seen: Boolean) {
        val m = load(c, seriesId)
        keys.forEach {
            if (seen) m[it] = ResumeLogic.EpPos(MARK_SECONDS, MARK_SECONDS)
            else m.remove(it)
        }
        // An emptied series is dropped entirely, so it no longer counts toward the cap.
        if (m.isEmpty()) { cache.remove(seriesId); prefs(c).edit().remove(seriesId).apply() }
        else store(c, seriesId, m)
    }

    private fun store(c: Context, seriesId: String, m: Map<Long, ResumeLogic.EpPos>) {
        val p = prefs(c)
        val e = p.edit().putString(seriesId, "${System.currentTimeMillis()}|${ResumeLogic.encode(m)}")
        // Only scan for prunes when the stored series are over the cap.
        val all = p.all
        val n = all.size + if (all.containsKey(seriesId)) 0 else 1
        if (n > MAX_SERIES) {
            // The series being saved is excluded, so it is never pruned. Oldest stamps go first,
            // and unparsable ones count as 0. With 403 stored, the 3 oldest others go.
            all.filterKeys { it != seriesId }.entries
                .sortedBy { stampOf(it.value) }
                .take(n - MAX_SERIES)
                .forEach { e.remove(it.key); cache.remove(it.key) }
        }
        // apply writes in the background; the cache already holds the new map.
        e.apply()
    }

    /** The "<saveTs>" prefix of a stored "<saveTs>|<episodes>" value, or 0. */
    private fun stampOf(v: Any?): Long = (v as? String)?.substringBefore('|')?.toLongOrNull() ?: 0L

    /** Drops all stored progress. */
    @Synchronized
    fun clear(c: Context) { cache.clear(); prefs(c).edit().clear().apply() }

    private const val MAX_SERIES = 400
    /** Seconds stored for a manual mark. */
    private const val MARK_SECONDS = 60
}
