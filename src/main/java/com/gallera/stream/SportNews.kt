/*
 * Fetches news articles for a league on the IO dispatcher and turns each entry with a non-blank
 * headline into an Article tagged with the league name. Results are cached per league path with
 * their fetch time. A list younger than ten minutes is returned without a request. When the
 * request yields null, the stale cached list is returned, or an empty one if nothing is cached.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Aktuelle Sport-News pro Liga, live von ESPNs öffentlicher Site-API
 * (https://site.api.espn.com/apis/site/v2/sports/{sport}/{liga}/news). Kein API-Key.
 * In-Memory-Cache, 10 Minuten gültig.
 */
object SportNews {
    class Article(val headline: String, val text: String, val image: String?, val published: String, val league: String)

    private val cache = HashMap<String, Pair<Long, List<Article>>>()

    suspend fun fetch(l: SportData.League): List<Article> = withContext(Dispatchers.IO) {
        /**
         * Leagues of kind 5 get an empty list without any request or cache entry.
         */
        if (l.kind == 5) return@withContext emptyList()
        val now = System.currentTimeMillis()
        val c = synchronized(cache) { cache[l.path] }
        if (c != null && now - c.first < 600_000L) return@withContext c.second // Cache 10 Minuten gültig
        val data = Json.get("https://site.api.espn.com/apis/site/v2/sports/${l.path}/news")
            ?: return@withContext c?.second ?: emptyList()
        val out = ArrayList<Article>()
        for (o in Json.objs(data.optJSONArray("articles"))) {
            val h = o.optString("headline")
            if (h.isBlank()) continue
            val img = Json.objs(o.optJSONArray("images"))
                .firstOrNull { (it.optString("type") == "header" || it.optString("type") == "Media") && it.optString("url").isNotBlank() }
                ?.optString("url")
            out += Article(h, o.optString("description"), img, o.optString("published"), l.name)
        }
        /**
         * The new list replaces the old entry with the current time, even when it is empty.
         */
        synchronized(cache) {
            cache[l.path] = Pair(now, out)
        }
        out
    }
}
