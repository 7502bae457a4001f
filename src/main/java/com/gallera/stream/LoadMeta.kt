/*
 * Reads one cached Meta from its own JSON file under MetaRepo.dir, named after the key's hashCode.
 * It returns null when the file is absent, unreadable or older than 30 days, or when it is a miss
 * with v below 2. A miss with v of at least 2 comes back as a Meta with tmdbId -1 rather than
 * null. Unlike the slim index, this path restores overview, trailer and imdbId.
 */
package com.gallera.stream

import android.content.Context
import org.json.JSONObject

// ---------- Disk Cache ----------
// Einzelne Schluessel-Dateien (Dateiname = hashCode des Keys).
private fun loadMeta(c: Context, k: String): Meta? {
    return try {
        // Keys with equal hashCode map to the same file, and the stored JSON does not record the
        // key.
        val f = java.io.File(MetaRepo.dir(c), k.hashCode().toString())
        if (!f.exists()) return null
        val o = JSONObject(f.readText())
        if (System.currentTimeMillis() - o.optLong("ts") > 30L * 86_400_000L) return null
        if (o.getInt("tmdbId") == -1) {
            // Selbst-geheilten Miss (v>=2) als Miss werten; alte v<2 ignorieren -> Re-Match
            if (o.optInt("v") < 2) return null
        }
        Meta(
            tmdbId = o.getInt("tmdbId"), isTv = o.getBoolean("isTv"),
            poster = o.str("poster"), backdrop = o.str("backdrop"), overview = o.str("overview"),
            rating = o.dbl("rating"), year = o.str("year"),
            genres = (o.str("genres") ?: "").split("|").filter { it.isNotBlank() },
            runtime = if (o.has("runtime") && !o.isNull("runtime")) o.getInt("runtime") else null,
            trailerKey = o.str("trailer"),
            imdbId = o.str("imdbId"), imdbRating = o.str("imdbRating"), rtRating = o.str("rt"),
            extended = o.optBoolean("ext"),
            genreIds = (o.str("gids") ?: "").split(",").mapNotNull { it.toIntOrNull() },
            lang = o.str("lang"), votes = o.optInt("votes"),
            countries = (o.str("countries") ?: "").split(",").filter { it.isNotBlank() },
            uiLang = o.optString("ui", "de"), checked = o.optBoolean("chk")
        )
    } catch (_: Exception) { null }
}
