/*
 * Saves MetaRepo's index only when it is dirty, as one key-tab-JSON line per entry: hits as full
 * records, misses as tmdbId -1 markers. Output goes to a temp file that is then renamed into
 * place.
 */
package com.gallera.stream

import android.content.Context
import org.json.JSONObject

suspend fun writeSlimIndex(c: Context) {
    if (!MetaRepo.dirty) return
    // Cleared before writing so later changes mark it dirty again; any exception sets it back so a
    // later call retries.
    MetaRepo.dirty = false
    try {
        val tmp = java.io.File(MetaRepo.dir(c), "_slim.tmp")
        tmp.bufferedWriter(Charsets.UTF_8).use { w ->
            for ((k, s) in MetaRepo.slim) {
                // Each line is "key<TAB>json"; keys that would break that format are skipped.
                if (k.contains('\t') || k.contains('\n') || k.contains('\r')) continue
                val o = JSONObject()
                // Entries with no recorded timestamp get the current time.
                o.put("ts", MetaRepo.slimTs[k] ?: System.currentTimeMillis())
                o.put("tmdbId", s.tmdbId)
                o.put("isTv", s.isTv)
                o.put("poster", s.poster)
                o.put("backdrop", s.backdrop)
                o.put("rating", s.rating)
                o.put("year", s.year)
                // Lists are flattened to joined strings: genres with '|', ids and countries with
                // ','.
                o.put("genres", s.genres.joinToString("|"))
                o.put("runtime", s.runtime)
                o.put("ext", s.extended)
                o.put("imdb", s.imdbRating)
                o.put("rt", s.rtRating)
                o.put("gids", s.genreIds.joinToString(","))
                o.put("lang", s.lang)
                o.put("votes", s.votes)
                o.put("countries", s.countries.joinToString(","))
                o.put("ui", s.uiLang)
                o.put("chk", s.checked)
                w.write(k); w.write("\t"); w.write(o.toString()); w.write("\n")
            }
            for (k in MetaRepo.misses) {
                if (k.contains('\t') || k.contains('\n') || k.contains('\r')) continue
                val ts = MetaRepo.missTs[k] ?: System.currentTimeMillis()
                w.write(k); w.write("\t")
                // Miss lines carry only a version and a timestamp.
                w.write("{\"tmdbId\":-1,\"v\":2,\"ts\":$ts}\n")
            }
        }
        val dst = java.io.File(MetaRepo.dir(c), "_slim.idx")
        // If the rename fails, the old index is deleted and the rename tried once more.
        if (!tmp.renameTo(dst)) { dst.delete(); tmp.renameTo(dst) }
    } catch (_: Exception) { MetaRepo.dirty = true }
}
