/*
 * Fetches league standings on the IO dispatcher and turns them into Row values sorted by rank.
 * fetch returns cached rows that are under five minutes old. Otherwise it requests the standings
 * and passes the body to parse, which gathers entries depth-first with collect and reads their
 * numbers with stat. If the network call, the HTTP status or the parse fails, fetch falls back to
 * the last cached rows, or to an empty list.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// League standings from the ESPN site API. The response tree is walked
// recursively and every standings entry found is collected into one table.
object SportTable {
    class Row(
        val rank: Int,
        val name: String,
        val logo: String?,
        val played: String,
        val w: String,
        val d: String,
        val l: String,
        val diff: String,
        val pts: String
    )

    /**
     * The cache is keyed by league path, and each value pairs the fetch time in milliseconds with
     * its rows. Access is synchronized because fetch runs on IO threads.
     */
    private val cache = HashMap<String, Pair<Long, List<Row>>>()

    fun hasTable(l: SportData.League): Boolean = l.path.startsWith("soccer/")

    /**
     * A node's own entries are added before its children's, so grouped standings come out in
     * document order.
     */
    private fun collect(o: JSONObject, out: MutableList<JSONObject>) {
        o.optJSONObject("standings")?.optJSONArray("entries")?.let { arr ->
            for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { out.add(it) }
        }
        o.optJSONArray("children")?.let { arr ->
            for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { collect(it, out) }
        }
    }

    /**
     * Each name is tried in turn, matching a stat by name or type. A non-blank displayValue wins;
     * otherwise value is formatted, so 3.0 gives 3 and 2.5 gives 2.5. A match with neither keeps
     * the scan going, and finding nothing gives -.
     */
    private fun stat(stats: JSONArray?, vararg names: String): String {
        if (stats == null) return "-"
        for (n in names) for (i in 0 until stats.length()) {
            val s = stats.optJSONObject(i) ?: continue
            if (s.optString("name") == n || s.optString("type") == n) {
                val disp = s.optString("displayValue", "")
                if (disp.isNotBlank()) return disp
                if (s.has("value")) {
                    val v = s.optDouble("value")
                    return if (v == Math.floor(v)) v.toLong().toString() else v.toString()
                }
            }
        }
        return "-"
    }

    @Throws(JSONException::class)
    fun parse(json: String): List<Row> {
        val entries = ArrayList<JSONObject>()
        collect(JSONObject(json), entries)
        // idx counts every collected entry, dropped ones included, so the fallback rank is the
        // entry's position in collect order. sortedBy is stable, so equal ranks keep that order.
        return entries.mapIndexedNotNull { idx, e ->
            try {
                val team = e.optJSONObject("team") ?: return@mapIndexedNotNull null
                val stats = e.optJSONArray("stats")
                Row(
                    name = team.optString("displayName"),
                    logo = team.optJSONArray("logos")?.optJSONObject(0)?.optString("href")?.takeIf { it.isNotBlank() },
                    rank = stat(stats, "rank").toIntOrNull() ?: (idx + 1),
                    played = stat(stats, "gamesPlayed"),
                    w = stat(stats, "wins"),
                    d = stat(stats, "ties", "draws"),
                    l = stat(stats, "losses"),
                    diff = stat(stats, "pointDifferential", "pointsDifferential"),
                    pts = stat(stats, "points")
                )
            } catch (ex: Exception) {
                null
            }
        }.sortedBy { it.rank }
    }

    suspend fun fetch(l: SportData.League): List<Row> = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[l.path] }
        if (cached != null && now - cached.first < 5 * 60_000) return@withContext cached.second
        try {
            val builder = Request.Builder()
                .url("https://site.api.espn.com/apis/v2/sports/${l.path}/standings")
                .header("User-Agent", "GALLERA-Stream")
            // Short timeouts; on failure the cached rows are used.
            Net.withTimeouts(8, 10).newCall(builder.build()).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext cached?.second ?: emptyList()
                val rows = parse(resp.body?.string().orEmpty())
                // Only a successful parse gets here, so a failed request never refreshes the
                // cached rows or their timestamp.
                synchronized(cache) { cache[l.path] = now to rows }
                rows
            }
        } catch (e: Exception) {
            cached?.second ?: emptyList()
        }
    }
}
