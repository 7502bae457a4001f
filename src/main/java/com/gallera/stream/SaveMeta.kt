/*
 * Writes a Meta as JSON to the key's hashCode-named file, using the field names loadMeta reads
 * back and stamping the current time; any failure is silently dropped.
 */
package com.gallera.stream

import android.content.Context
import org.json.JSONObject

private fun saveMeta(m: Meta, c: Context, k: String) {
    try {
        val o = JSONObject()
        o.put("ts", System.currentTimeMillis()); o.put("tmdbId", m.tmdbId); o.put("isTv", m.isTv)
        o.put("poster", m.poster); o.put("backdrop", m.backdrop); o.put("overview", m.overview)
        o.put("rating", m.rating); o.put("year", m.year)
        o.put("genres", m.genres.joinToString("|")); o.put("runtime", m.runtime)
        o.put("trailer", m.trailerKey); o.put("imdbId", m.imdbId)
        o.put("imdbRating", m.imdbRating); o.put("rt", m.rtRating); o.put("ext", m.extended)
        o.put("gids", m.genreIds.joinToString(",")); o.put("lang", m.lang)
        o.put("votes", m.votes); o.put("countries", m.countries.joinToString(","))
        // v=2 makes a stored tmdbId of -1 load as a miss instead of being discarded.
        o.put("ui", m.uiLang); o.put("chk", m.checked); o.put("v", 2)
        java.io.File(MetaRepo.dir(c), k.hashCode().toString()).writeText(o.toString())
    } catch (_: Exception) {}
}
