/*
 * Fetches extra details for a portal movie or series from the portal's player API and turns them
 * into a Meta. fetch runs on the IO dispatcher, picks the movie or series path by kind, and turns
 * any exception into null. Movies need one get_vod_info request, whose scalar info fields are
 * flattened into a string map. Series use the whole get_series list, cached per account for a day
 * and then streamed to find the entry whose name matches. Both paths end in ProviderLogic.infoOf
 * and toMeta, with the item's own year as fallback.
 */
package com.gallera.stream

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * „Mehr Info“ für einen Portal-Titel direkt über die Player-API des Portals.
 *
 * Filme: `get_vod_info&vod_id=N` liefert die Angaben zum Film samt Hintergrundbildern.
 *
 * Serien: Höchstens einmal pro Tag wird `get_series` in den Cache geladen und mit
 * `android.util.JsonReader` Element für Element nach dem Titel durchsucht.
 */
object ProviderInfo {
    private val client = Net.base
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private const val DAY = 24L * 3600 * 1000

    /**
     * Network exceptions become null, so callers read a failed call as no data; a returned
     * response is closed by the caller's use block.
     */
    private fun get(url: String) = try { client.newCall(Request.Builder().url(url).build()).execute() } catch (_: Exception) { null }

    /**
     * The year comes from the provider, or else from the item's year as text.
     */
    private fun toMeta(i: ProviderLogic.Info, tv: Boolean, fallbackYear: Int?) = Meta(
        tmdbId = 0, isTv = tv, poster = i.cover, backdrop = i.backdrop, overview = i.plot, rating = i.rating,
        year = i.year ?: fallbackYear?.toString(), genres = i.genres,
        runtime = i.runtime, trailerKey = i.trailer, uiLang = Lang.code())

    /**
     * Kinds other than movie and series give null, as does any parse or I/O error from either
     * path.
     */
    suspend fun fetch(ctx: Context, i: Item): Meta? = withContext(Dispatchers.IO) {
        try { when (i.kind) {
            Kind.MOVIE -> movie(i)
            Kind.SERIES -> series(ctx, i)
            else -> null
        } } catch (_: Exception) { null }
    }

    private fun movie(item: Item): Meta? {
        val (acct, id) = ProviderLogic.movieRef(item.url) ?: return null
        val body = get(ProviderLogic.apiUrl(acct, "get_vod_info", "&vod_id=$id"))
            ?.use { r -> if (r.isSuccessful) r.body?.string() else null } ?: return null
        val root = JSONObject(body)
        val info = root.optJSONObject("info") ?: return null
        // Nur Strings und Zahlen übernehmen, verschachtelte Werte werden übergangen
        val flat = buildMap { info.keys().forEach { k -> when (val v = info.opt(k)) { is String, is Number -> put(k, v.toString()) } } }
        // Takes the first array entry that starts with "http"; other entries are passed over.
        val backdrop = info.optJSONArray("backdrop_path")?.let { arr ->
            (0 until arr.length()).map { arr.optString(it) }.firstOrNull { it.startsWith("http") }
        }
        // Mögliche Schlüssel für das Poster, in dieser Reihenfolge
        return ProviderLogic.infoOf(flat, backdrop, listOf("movie_image", "cover_big", "cover"))
            .takeUnless { it.isEmpty }?.let { toMeta(it, false, item.year) }
    }

    private fun series(ctx: Context, item: Item): Meta? {
        val acct = ProviderLogic.seriesAcct(item) ?: return null
        // The cache name is derived from host plus user, so each account gets its own file.
        val cache = File(ctx.cacheDir, "prov_series_${(acct.host + acct.user).hashCode()}.json")
        // A refresh happens only when the file is missing or its modification time is more than
        // DAY old.
        if (!cache.exists() || System.currentTimeMillis() - cache.lastModified() > DAY) {
            // erst in eine Zwischendatei schreiben, dabei bleibt der alte Cache gültig; ein Ladefehler
            // darf den bisherigen Stand nicht zerstören
            val tmp = File(cache.path + ".tmp")
            // ok becomes true only after a successful response body has been fully copied into the
            // temporary file.
            var ok = false
            get(ProviderLogic.apiUrl(acct, "get_series"))?.use { r ->
                r.body?.let { b ->
                    if (r.isSuccessful) { tmp.outputStream().use { b.byteStream().copyTo(it) }; ok = true }
                }
            }
            // If the download fails, an older cache is still searched; with no cache at all the
            // result is null.
            if (ok) { cache.delete(); tmp.renameTo(cache) } else { tmp.delete(); if (!cache.exists()) return null }
        }
        val row = findSeries(cache, item.title) ?: return null
        return row.takeUnless { it.isEmpty }?.let { toMeta(it, true, item.year) }
    }

    /** Sucht den Titel, ohne die Gesamtliste im Speicher zu halten. */
    private fun findSeries(f: File, title: String): ProviderLogic.Info? {
        // The cached JSON must be a top-level array of objects, and only one object's fields are
        // held at a time.
        JsonReader(f.bufferedReader()).use { r ->
            r.beginArray()
            while (r.hasNext()) {
                val flat = HashMap<String, String>()
                var backdrop: String? = null
                r.beginObject()
                while (r.hasNext()) {
                    val k = r.nextName()
                    when (r.peek()) {
                        // Numbers are read as text, matching the string map of the movie path.
                        JsonToken.STRING, JsonToken.NUMBER -> flat[k] = r.nextString()
                        // Of all arrays, only backdrop_path is read; any other array or nested
                        // object is skipped whole.
                        JsonToken.BEGIN_ARRAY -> if (k == "backdrop_path") {
                            r.beginArray()
                            while (r.hasNext()) if (r.peek() == JsonToken.STRING) {
                                val v = r.nextString(); if (backdrop == null && v.startsWith("http")) backdrop = v
                            } else r.skipValue()
                            r.endArray()
                        } else r.skipValue()
                        else -> r.skipValue()
                    }
                }
                r.endObject()
                // The first entry whose name matches wins, and the rest of the file is not read.
                if (ProviderLogic.sameName(title, flat["name"]))
                    return ProviderLogic.infoOf(flat, backdrop, listOf("cover", "cover_big"))
            }
        }
        // Reached only when no entry in the list matches the title.
        return null
    }
}
