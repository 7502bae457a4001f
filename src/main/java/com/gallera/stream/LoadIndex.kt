/*
 * Fills the in-memory maps slim/slimTs and the miss set misses/missTs in MetaRepo from one
 * tab-separated index file in MetaRepo.dir. Each line is judged on its own: lines are skipped when
 * they have no key, invalid JSON, an age over 30 days or a missing tmdbId. Surviving records
 * become Meta hits without overview, trailer or imdbId.
 */
package com.gallera.stream

import android.content.Context
import org.json.JSONObject

// ---------- Schlanker RAM-Index ----------
// Datei "_slim.idx": Zeilen "KEY<TAB>JSON". Nur einmal geladen. Misses (tmdbId == -1, v>=2)
// landen in misses (mit Zeitstempel in missTs). Fehlerhafte Zeilen werden uebersprungen.
private fun loadIndex(c: Context) {
    // The flag is set before the file is read, so a missing file or a read error is never retried
    // by later calls.
    if (!MetaRepo.indexLoaded.compareAndSet(false, true)) return
    try {
        val f = java.io.File(MetaRepo.dir(c), "_slim.idx"); if (!f.exists()) return
        val now = System.currentTimeMillis()
        f.bufferedReader().useLines { lines -> lines.forEach { line ->
            val tab = line.indexOf('\t'); if (tab <= 0) return@forEach
            val k = line.substring(0, tab)
            val o = try { JSONObject(line.substring(tab + 1)) } catch (_: Exception) { return@forEach }
            // optLong gives 0 when ts is absent, so such lines always count as expired.
            val ts = o.optLong("ts")
            // For example, with now at day 40 and ts at day 9, the age is 31 days and the line is
            // skipped.
            if (now - ts > 30L * 86_400_000L) return@forEach // abgelaufen
            val miss = try { o.getInt("tmdbId") == -1 } catch (_: Exception) { return@forEach }
            if (miss) {
                // A miss whose v is absent or below 2 is dropped, so it appears neither in misses
                // nor in slim.
                if (o.optInt("v") >= 2) { MetaRepo.misses.add(k); MetaRepo.missTs[k] = ts }
                return@forEach
            }
            try {
                // The slim record stores the IMDb rating under the key imdb, not imdbRating, and
                // uiLang falls back to de.
                val m = Meta(
                    tmdbId = o.getInt("tmdbId"), isTv = o.getBoolean("isTv"),
                    poster = o.str("poster"), backdrop = o.str("backdrop"), overview = null,
                    rating = o.dbl("rating"), year = o.str("year"),
                    genres = (o.str("genres") ?: "").split("|").filter { it.isNotBlank() },
                    runtime = if (o.has("runtime") && !o.isNull("runtime")) o.getInt("runtime") else null,
                    trailerKey = null,
                    imdbId = null, imdbRating = o.str("imdb"), rtRating = o.str("rt"), extended = o.optBoolean("ext"),
                    genreIds = (o.str("gids") ?: "").split(",").mapNotNull { it.toIntOrNull() },
                    lang = o.str("lang"), votes = o.optInt("votes"),
                    countries = (o.str("countries") ?: "").split(",").filter { it.isNotBlank() },
                    uiLang = o.optString("ui", "de"), checked = o.optBoolean("chk")
                )
                // A missing required field such as isTv makes getBoolean throw, so the line is
                // skipped without being half-stored.
                MetaRepo.slim[k] = m; MetaRepo.slimTs[k] = ts
            } catch (_: Exception) {}
        } }
    } catch (_: Exception) {}
}
