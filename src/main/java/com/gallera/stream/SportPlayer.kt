/*
 * Loads a player profile for a league and athlete id on the IO dispatcher and shapes it into a
 * Detail with photo, flag, team, labelled facts and one summary stats block. Results are cached
 * under the key "path|id" for ten minutes. Unlike the news fetch, a failed request or a response
 * without an athlete object returns null rather than a stale entry.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Spieler-Steckbrief live von ESPNs öffentlicher Common-API
 * (https://site.api.espn.com/apis/common/v3/sports/{sport}/{liga}/athletes/{id}).
 * Liefert Foto, Flagge, Team, Persönliches + alle Saison-Statistiken. Kein API-Key, in-Memory-Cache.
 */
object SportPlayer {
    class Detail(val name: String, val photo: String?, val flag: String?, val team: String, val teamLogo: String?,
                 val facts: List<Pair<String, String>>, val statsTitle: String, val stats: List<Pair<String, String>>)

    private val cache = HashMap<String, Pair<Long, Detail>>()

    suspend fun fetch(l: SportData.League, id: String): Detail? = withContext(Dispatchers.IO) {
        val key = "${l.path}|$id"
        val now = System.currentTimeMillis()
        synchronized(cache) {
            cache[key]?.let { c -> if (now - c.first < 600_000L) return@withContext c.second }
        }
        val data = Json.get("https://site.api.espn.com/apis/common/v3/sports/${l.path}/athletes/$id") ?: return@withContext null
        val ath = data.optJSONObject("athlete") ?: return@withContext null
        val team = ath.optJSONObject("team")
        /**
         * Facts keep this fixed order, and any fact whose value is blank is dropped, so the list
         * holds only the fields that are present.
         */
        val facts = listOf(
            "Position" to (ath.optJSONObject("position")?.optString("displayName") ?: ""),
            "Nummer" to ath.optString("displayJersey"),
            "Alter" to (ath.optString("age").let { if (it == "0") null else it } ?: ""), // Alter nur, wenn gesetzt
            "Geboren" to ath.optString("displayDOB"),
            "Größe" to ath.optString("displayHeight"),
            "Gewicht" to ath.optString("displayWeight"),
            "Nation" to ath.optString("citizenship")
        ).filter { it.second.isNotBlank() }
        /**
         * Both statsTitle and stats come from this summary: a missing summary leaves the title
         * empty, and stat rows with a blank display name are dropped.
         */
        val ss = ath.optJSONObject("statsSummary")
        val detail = Detail(
            name = ath.optString("displayName"),
            photo = ath.optJSONObject("headshot")?.optString("href")?.takeIf { it.isNotBlank() },
            flag = ath.optJSONObject("flag")?.optString("href")?.takeIf { it.isNotBlank() },
            team = team?.optString("displayName") ?: "",
            teamLogo = Json.logo(team),
            facts = facts,
            statsTitle = ss?.optString("displayName") ?: "",
            stats = Json.objs(ss?.optJSONArray("statistics")).map { it.optString("displayName") to it.optString("displayValue") }.filter { it.first.isNotBlank() }
        )
        synchronized(cache) {
            // The map is emptied as soon as it holds more than 100 entries, so it has at most 101
            // right after a put. Expired entries are otherwise only replaced when the same key is
            // fetched again.
            if (cache.size > 100) cache.clear()   // Cache gedeckelt
            cache[key] = Pair(now, detail)
        }
        detail
    }
}
