/*
 * Fetches skip segments for a title from the IntroDB HTTP API and turns them into Seg entries. get
 * builds the query and runs the blocking OkHttp call on the IO dispatcher. Any network or HTTP
 * failure returns an empty list. The intro, recap and credits arrays are each read with a type
 * code, and SegLogic.clean may drop or adjust every start and end pair.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/** IntroDB (theintrodb.org) → Segmente, gemappt für SegLogic. */
object IntroDb {
    private val client = Net.base

    suspend fun get(tmdbId: Int, season: Int, episode: Int, durMs: Long): List<Seg> {
        // Season and episode are sent only when both are positive, so a season of 0 leaves them
        // out.
        val ep = if (season > 0 && episode > 0) "&season=$season&episode=$episode" else ""
        val url = "https://api.theintrodb.org/v3/media?tmdb_id=$tmdbId$ep&duration_ms=$durMs"
        val body = withContext(Dispatchers.IO) {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use {
                    if (it.isSuccessful) it.body?.string() else null
                }
            } catch (_: Exception) { null }
        } ?: return emptyList()
        val out = mutableListOf<Seg>()
        try {
            val j = JSONObject(body)
            fun read(key: String, type: Int, label: String) {
                val arr = j.optJSONArray(key) ?: return
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    // A missing or JSON-null start_ms is passed as null, not as 0.
                    val start = if (o.has("start_ms") && !o.isNull("start_ms")) o.optLong("start_ms") else null
                    val end = if (o.has("end_ms") && !o.isNull("end_ms")) o.optLong("end_ms") else null
                    SegLogic.clean(type, start, end, durMs)?.let { (s, e) -> out += Seg(label, s, e) }
                }
            }
            read("intro", 0, "Intro überspringen")
            read("recap", 1, "Rückblick überspringen")
            read("credits", 2, "Abspann überspringen")
        } catch (_: Exception) {
        }
        return out
    }
}
