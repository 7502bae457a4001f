package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Namen, die gerade in den TMDB-Trends der Woche stehen. */
object Trending {
    private val client: OkHttpClient = Net.base
    /**
     * Filled only by a non-empty result, so a failed or disabled fetch is retried on the next
     * call.
     */
    private var cache: Set<String>? = null

    /** Normalisierung: Kleinbuchstaben, nur Buchstaben und Ziffern. */
    fun norm(s: String) = s.lowercase().filter { it.isLetterOrDigit() }

    /** Titel (normalisiert) aus den aktuellen Wochen-Trends ueber Spielfilme ("movie")
     *  UND Serien ("tv") -- je die ersten drei Seiten. Leer bei Fehler. */
    suspend fun titles(): Set<String> {
        cache?.let { return it }
        if (!MetaRepo.enabled()) return emptySet()
        val s = HashSet<String>()
        withContext(Dispatchers.IO) {
            // Six requests in all: pages 1-3 for "movie" and for "tv".
            for (kind in listOf("movie", "tv")) for (page in 1..3) {
                try {
                    val b = client.newCall(Request.Builder().url(
                        "https://api.themoviedb.org/3/trending/$kind/week?api_key=${Config.TMDB_KEY}&language=de-DE&page=$page"
                    ).build()).execute().use { if (it.isSuccessful) it.body?.string() else null } ?: continue
                    val r = JSONObject(b).optJSONArray("results") ?: continue
                    for (i in 0 until r.length()) {
                        val o = r.getJSONObject(i)
                        // Movie and series field names, plus original titles, so both localized
                        // and original names match.
                        for (f in listOf("title", "name", "original_title", "original_name")) {
                            val n = o.optString(f); if (n.isNotBlank()) s.add(norm(n))
                        }
                    }
                } catch (_: Exception) {}
            }
        }
        if (s.isNotEmpty()) cache = s
        return s
    }
}
