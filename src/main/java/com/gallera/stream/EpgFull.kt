package com.gallera.stream

/**
 * The available schedule (back to catch-up retention) for the EPG screen.
 * XMLTV if it covers enough, else Xtream get_simple_data_table, else whatever
 * XMLTV had, else the short listings.
 */
object EpgFull {

    private val cache = LruCache<String, Pair<Long, List<EpgEntry>>>(300)  // id -> (time, listings)

    fun trim() = cache.clear()

    /** The schedule from retention on: XMLTV, then Xtream, then XMLTV remains, then short listings. */
    suspend fun get(item: Item): List<EpgEntry> {
        val now = System.currentTimeMillis()
        val nowSec = now / 1000L
        // Only Xtream results are cached, for ten minutes. The XMLTV and fallback paths are
        // recomputed on every call.
        cache[item.id]?.let { (t, list) -> if (now - t < 10 * 60_000) return list }
        // Horizon comes from catch-up retention, with 1h as the floor for channels without archive.
        val timeshiftDays = Catchup.of(item)?.days ?: 0
        // Example: 3 days of catch-up gives nowSec - 259200, no archive gives nowSec - 3600.
        val wantedHorizon = nowSec - if (timeshiftDays > 0) timeshiftDays * 86_400L else 3_600L
        val xml = Xmltv.forChannel(item.tvgId).filter { it.end > wantedHorizon }
        // XMLTV suffices if it has at least three entries, reaches past now and, with catch-up,
        // starts at least six hours back.
        if (xml.size >= 3 && xml.any { it.end > nowSec } && (timeshiftDays == 0 || xml.first().start <= nowSec - 6 * 3_600L)) {
            return xml
        }
        // Xtream — the provider's own schedule table.
        val prev = Epg.xtreamApi(item, "get_simple_data_table")
        if (prev != null) {
            val body = EpgNet.fetch(prev)
            if (body != null) {
                // Entries ending at or before the horizon are dropped, as with the XMLTV filter.
                val listings = Epg.parseListings(body) { _, end -> end > wantedHorizon }
                if (listings.isNotEmpty()) {
                    cache[item.id] = now to listings
                    return listings
                }
            }
        }
        // Xtream gave nothing: keep whatever XMLTV had, else the short listings.
        if (xml.isNotEmpty()) return xml
        // Not cached here; Epg.now keeps its own two-minute cache.
        return Epg.now(item)
    }

    /** Archived programs of the schedule; empty for channels without catch-up. */
    suspend fun archive(item: Item): List<EpgEntry> {
        val info = Catchup.of(item) ?: return emptyList()
        // Goes through get(), so it shares get's cache and source order.
        return CatchupLogic.archived(info, get(item), System.currentTimeMillis() / 1000L)
    }
}
