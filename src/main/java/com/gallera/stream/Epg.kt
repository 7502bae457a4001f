package com.gallera.stream

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * EPG for a channel: XMLTV where it has the current program, otherwise the Xtream
 * provider's own get_short_epg (BASE64 title and description).
 */
object Epg {

    private val cache = LruCache<String, Pair<Long, List<EpgEntry>>>(400)  // channel id -> (time, listings)
    private val LIVE_RE = Regex("""^(https?://[^/]+)/(?:live/)?([^/]+)/([^/]+)/(\d+)(?:\.\w+)?(?:\?.*)?$""")

    /** Frees the cache. */
    fun trim() = cache.clear()

    fun supported(item: Item): Boolean = LIVE_RE.matches(item.url) || Xmltv.has(item.tvgId)

    /** http://host/live/USER/PASS/STREAM_ID.ts -> player_api URL for the given action. Other URLs → null. */
    internal fun xtreamApi(item: Item, action: String): String? {
        val g = LIVE_RE.find(item.url)?.groupValues ?: return null
        return "${g[1]}/player_api.php?username=${g[2]}&password=${g[3]}&action=$action&stream_id=${g[4]}"
    }

    /** Xtream titles are BASE64; some providers leave them in plain text. */
    private fun decode(s: String): String {
        if (s.isBlank()) return ""
        return try {
            val d = String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8)
            // A blank result or U+FFFD replacement characters mean the text was not BASE64, so the
            // input is kept as it was.
            if (d.isBlank() || d.contains('\uFFFD')) s else d
        } catch (e: Exception) { s }
    }

    /**
     * epg_listings -> sane (start,end) entries. One parse for get_short_epg (now) and
     * get_simple_data_table (the schedule).
     */
    internal fun parseListings(
        body: String,
        keep: (Long, Long) -> Boolean = { _, _ -> true },
    ): List<EpgEntry> {
        val out = ArrayList<EpgEntry>()
        // A malformed body or entry ends parsing but keeps the entries added before it.
        try {
            val arr = JSONObject(body).optJSONArray("epg_listings") ?: return out
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val start = o.optString("start_timestamp").toLongOrNull() ?: continue
                val end = o.optString("stop_timestamp").toLongOrNull() ?: continue
                if (!epgSane(start, end) || !keep(start, end)) continue
                out.add(EpgEntry(decode(o.optString("title")), decode(o.optString("description")), start, end))
            }
        } catch (e: Exception) { }
        // Sorted by start so current() returns the earliest airing entry.
        if (out.size > 1) out.sortBy { it.start }
        return out
    }

    suspend fun now(item: Item): List<EpgEntry> {
        val nowMs = System.currentTimeMillis()
        val now = nowMs / 1000L
        // A cached Xtream answer is reused for two minutes.
        cache[item.id]?.let { (t, list) -> if (nowMs - t < 2 * 60_000) return list }
        // XMLTV with a current program takes priority over Xtream; Xtream covers the rest (URL form).
        val fromXml = Xmltv.forChannel(item.tvgId).filter { it.end > now } // the current one too
        // XMLTV wins only when something airs now. Otherwise Xtream is tried even if XMLTV has
        // future entries.
        if (fromXml.isNotEmpty() && current(fromXml) != null) return fromXml.take(8)
        val url = xtreamApi(item, "get_short_epg") ?: return fromXml.take(8)
        // limit=8 matches the eight entries taken from XMLTV.
        val body = EpgNet.fetch(url + "&limit=8")
        if (body != null) {
            val listings = parseListings(body)
            // Only a non-empty Xtream answer is cached and returned.
            if (listings.isNotEmpty()) {
                cache[item.id] = nowMs to listings
                return listings
            }
        }
        // Also reached when the fetch fails or parses to nothing, so that result is never cached.
        return fromXml.take(8)
    }

    /** Currently airing program. */
    fun current(list: List<EpgEntry>): EpgEntry? {
        val now = System.currentTimeMillis() / 1000L
        // End is exclusive: a program ending exactly now is no longer current.
        return list.firstOrNull { now in it.start until it.end }
    }
}
