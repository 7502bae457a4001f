/*
 * Fetches per-league statistical leaders from ESPN on the IO dispatcher. Each stat category
 * becomes up to 25 leaders with a normalized value, and categories that end up empty are dropped.
 * Results are cached per league path for ten minutes in a HashMap locked on itself. The network
 * call runs outside the lock, so concurrent fetches for one league may both hit the network; the
 * last write wins.
 */
package com.gallera.stream

import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** League statistical leaders from ESPN's `/statistics` endpoint.
 *  Cached per league. */
object SportLeaders {
    class Leader(
        val name: String,
        val id: String,
        val team: String,
        val teamLogo: String?,
        val value: String,
        val detail: String  // ESPN's pre-formatted display value
    )

    class Category(
        val name: String,      // raw stat key
        val title: String,     // display name
        val leaders: List<Leader>
    )

    private val cache = HashMap<String, Pair<Long, List<Category>>>()
    /**
     * Ten minutes in milliseconds: 600,000.
     */
    private const val TTL = 10 * 60_000L

    suspend fun fetch(l: SportData.League): List<Category> = withContext(Dispatchers.IO) {
        if (l.kind != 0) return@withContext emptyList() // only kind 0 leagues have leaderboards
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[l.path] }
        // An entry stored at time t is reused until t + 599,999 ms.
        if (cached != null && now - cached.first < TTL) return@withContext cached.second
        // Json.get returning null makes the Elvis fallback return stale cached data, or an empty
        // list if nothing was cached.
        val json = Json.get(
            "https://site.api.espn.com/apis/site/v2/sports/${l.path}/statistics"
        )
            ?: // fetch failed: fall back to the cached list, even if stale
            return@withContext cached?.second ?: emptyList()
        val cats = Json.objs(json.optJSONArray("stats")).map { c ->
            val leaders = Json.objs(c.optJSONArray("leaders")).take(25).map { r ->
                val a = r.optJSONObject("athlete")
                val t = a?.optJSONObject("team")
                // NaN marks a missing value and becomes an empty string below.
                val v = r.optDouble("value", Double.NaN)
                Leader(
                    name = a?.optString("displayName") ?: "",
                    id = a?.optString("id") ?: "",
                    team = t?.optString("displayName") ?: "",
                    teamLogo = Json.logo(t),
                    value = when {
                        v.isNaN() -> ""
                        // Whole numbers lose their decimals, for example 27.0 becomes "27", while
                        // 27.36 is formatted as "27.4" with a dot under the US locale.
                        v == Math.floor(v) -> v.toLong().toString()
                        else -> String.format(Locale.US, "%.1f", v)
                    },
                    detail = r.optString("displayValue")
                )
            }.filter { it.name.isNotBlank() }
            // Leaders without a display name are filtered after take(25), so a category can hold
            // fewer than 25.
            Category(c.optString("name"), c.optString("displayName"), leaders)
        }.filter { it.leaders.isNotEmpty() }
        // The stored timestamp is when the fetch started, so the TTL counts from before the
        // request.
        synchronized(cache) { cache[l.path] = now to cats }
        cats
    }
}
