/*
 * Fetches an account's live channels, movies and series over an HTTP JSON API and writes them as
 * text lines into a Writer, and separately loads the episodes of a single series. write first
 * checks the account with verify and writes a header. It then starts movies and series on two
 * background threads, each filling its own temp file, while live channels stream straight into the
 * output on the calling thread. writeTake then waits for each job in turn and appends its temp
 * file, so a finished output holds live, movie and series lines in that order. Large arrays are
 * read incrementally with JsonReader and flattened per object by flat.
 */
package com.gallera.stream

import android.util.JsonReader
import android.util.JsonToken
import java.io.File
import java.io.IOException
import java.io.Writer
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class XtreamApi(private val client: OkHttpClient, private val ua: String) {

    /**
     * Receives a German status text before each stage of write; by default it does nothing.
     */
    var onPhase: (String) -> Unit = {}
    /**
     * Called every 1000 array elements and between phases, also from the pool threads, so it must
     * tolerate concurrent calls; as it returns nothing, it can only stop the work by throwing.
     */
    var check: () -> Unit = {}

    private fun req(url: String) =
        Request.Builder().url(url).header("User-Agent", ua).build()

    /**
     * A non-2xx status throws PlaylistError; a missing body becomes an empty string, which the
     * callers' JSON parsing then rejects.
     */
    private fun text(url: String): String =
        client.newCall(req(url)).execute().use { resp ->
            if (!resp.isSuccessful) throw PlaylistError(PlaylistLogic.httpError(resp.code))
            resp.body?.string().orEmpty()
        }

    fun verify(a: XtreamLogic.Acct) {
        // Both an HTTP failure and a body that is not a JSON object abort here, before any output
        // is written.
        val txt = text(XtreamLogic.api(a))
        val root = runCatching { JSONObject(txt) }.getOrNull()
            ?: throw PlaylistError("Die Schnittstelle des Anbieters antwortet nicht wie erwartet.")
        val u = root.optJSONObject("user_info")
        // Only an explicit false from authOk rejects the account; null lets the import continue.
        if (XtreamLogic.authOk(u?.opt("auth")?.toString(), u?.optString("status")) == false) {
            throw PlaylistError("Zugang abgelehnt. Benutzername, Passwort oder Abo prüfen.")
        }
    }

    // Kategorien als category_id -> category_name; bei Fehlern leer.
    private fun categories(a: XtreamLogic.Acct, action: String): Map<String, String> {
        val m = HashMap<String, String>()
        // runCatching also swallows the PlaylistError thrown by text, so an HTTP or parse failure
        // gives an empty map instead of aborting the import.
        val arr = runCatching { JSONArray(text(XtreamLogic.api(a, action))) }.getOrNull()
            ?: return m
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.opt("category_id")?.toString().orEmpty().trim()
            val name = o.optString("category_name").trim()
            // Ids go through toString, so numeric and string ids give the same key; blank ids or
            // names are dropped, and a repeated id keeps the last name.
            if (id.isNotEmpty() && name.isNotEmpty()) m[id] = name
        }
        return m
    }

    // Liest ein JSON-Objekt in flache Schlüssel-Wert-Paare. Verschachtelte
    // Objekte werden übersprungen, aus Listen zählt nur der erste Text- oder
    // Zahlwert.
    private fun flat(r: JsonReader): Map<String, String> {
        val m = HashMap<String, String>(24)
        r.beginObject()
        while (r.hasNext()) {
            val name = r.nextName()
            when (r.peek()) {
                // Numbers are kept in their textual form, e.g. 12 stays "12".
                JsonToken.STRING, JsonToken.NUMBER -> m[name] = r.nextString()
                JsonToken.BOOLEAN -> m[name] = r.nextBoolean().toString()
                JsonToken.BEGIN_ARRAY -> {
                    r.beginArray()
                    var first: String? = null
                    while (r.hasNext()) {
                        if (first == null &&
                            (r.peek() == JsonToken.STRING || r.peek() == JsonToken.NUMBER)
                        ) first = r.nextString() else r.skipValue()
                    }
                    r.endArray()
                    // A scalar value already stored under the same key is not overwritten; e.g.
                    // "category_ids":[7,9] stores "7" and skips 9.
                    if (first != null && name !in m) m[name] = first
                }
                else -> r.skipValue()
            }
        }
        r.endObject()
        // Fehlt category_id, wird category_ids übernommen
        if (m["category_id"].isNullOrBlank()) m["category_ids"]?.let { m["category_id"] = it }
        return m
    }

    // Liest ein JSON-Array Objekt für Objekt und reicht jedes flach an [each] weiter.
    private fun stream(url: String, each: (Map<String, String>) -> Unit) {
        client.newCall(req(url)).execute().use { resp ->
            if (!resp.isSuccessful) throw PlaylistError(PlaylistLogic.httpError(resp.code))
            val body = resp.body ?: return
            JsonReader(body.charStream()).use { jr ->
                jr.isLenient = true
                // A top-level value that is not an array, such as an error object, yields no items
                // instead of an error.
                if (jr.peek() != JsonToken.BEGIN_ARRAY) return
                jr.beginArray()
                var n = 0
                while (jr.hasNext()) {
                    if (jr.peek() == JsonToken.BEGIN_OBJECT) each(flat(jr)) else jr.skipValue()
                    // The counter also includes skipped non-object elements.
                    if (++n % 1000 == 0) check()
                }
                jr.endArray()
            }
        }
    }

    // Liest die Episoden einer Serie aus get_series_info. "episodes" ist
    // entweder eine Liste oder ein Objekt Staffelnummer -> Liste.
    // Bei einem IO-Fehler wird [reset] aufgerufen und einmal neu versucht;
    // andere Fehler liefern false.
    private fun walkEpisodes(
        a: XtreamLogic.Acct,
        seriesId: String,
        sink: (Map<String, String>, Int?) -> Unit,
        reset: () -> Unit
    ): Boolean {
        // At most two attempts; only an IOException leads to the second one.
        for (attempt in 0..1) {
            val got = try {
                client.newCall(req(XtreamLogic.api(a, "get_series_info", "&series_id=" + seriesId)))
                    .execute().use { resp ->
                        if (!resp.isSuccessful) return@use false
                        val body = resp.body ?: return@use false
                        JsonReader(body.charStream()).use { jr ->
                            jr.isLenient = true
                            if (jr.peek() != JsonToken.BEGIN_OBJECT) return@use false
                            jr.beginObject()
                            while (jr.hasNext()) {
                                if (jr.nextName() != "episodes") { jr.skipValue(); continue }
                                when (jr.peek()) {
                                    JsonToken.BEGIN_ARRAY -> epList(jr, null, sink)
                                    JsonToken.BEGIN_OBJECT -> {
                                        jr.beginObject()
                                        while (jr.hasNext()) epList(
                                            jr,
                                            jr.nextName().trim().toIntOrNull(),
                                            sink
                                        )
                                        jr.endObject()
                                    }
                                    else -> jr.skipValue()
                                }
                            }
                            jr.endObject()
                            true
                        }
                    }
            } catch (_: IOException) { null } catch (_: Exception) { return false }
            if (got != null) return got
            // reset also runs after the second failed attempt, so callers see no partial data when
            // false is returned.
            reset()
            if (attempt == 1) return false
        }
        return false
    }

    // Reicht jedes Episodenobjekt einer (auch verschachtelten) Liste an [sink] weiter.
    private fun epList(
        jr: JsonReader,
        season: Int?,
        sink: (Map<String, String>, Int?) -> Unit
    ) {
        // Recursion handles lists nested at any depth, keeping the season of the enclosing key.
        if (jr.peek() != JsonToken.BEGIN_ARRAY) {
            jr.skipValue()
            return
        }
        jr.beginArray()
        while (jr.hasNext()) {
            when (jr.peek()) {
                JsonToken.BEGIN_ARRAY -> epList(jr, season, sink)
                JsonToken.BEGIN_OBJECT -> sink(flat(jr), season)
                else -> jr.skipValue()
            }
        }
        jr.endArray()
    }

    // Alle Episodenzeilen einer Serie als Text; leer, wenn das Laden scheitert.
    private fun episodes(a: XtreamLogic.Acct, s: XtreamLogic.Series): String {
        val out = StringBuilder()
        val ok = walkEpisodes(a, s.id, { f, season ->
            XtreamLogic.episodeEntry(a, s, f, season)?.let { out.append(it).append('\n') }
        }, { out.setLength(0) })
        return if (ok) out.toString() else ""
    }

    // Episodenliste einer Serie, nach Staffel und Nummer sortiert; doppelte
    // Staffel/Nummer-Paare entfallen. null, wenn das Laden scheitert.
    fun episodeList(a: XtreamLogic.Acct, seriesId: String): List<Episode>? {
        val seen = HashSet<Long>()
        var eps = ArrayList<Episode>()
        val ok = walkEpisodes(a, seriesId, { f, season ->
            val (s, n, t) = XtreamLogic.episodeParts(a, f, season) ?: return@walkEpisodes
            // Season goes into the upper 32 bits and number into the lower ones, e.g. season 2,
            // episode 5 gives (2 shl 32) or 5; the first occurrence of a pair wins.
            if (seen.add(s.toLong() shl 32 or n.toLong()))
                eps.add(Episode(s, n, EpTitles.of(n), t, emptyList(), null))
        }, { seen.clear(); eps = ArrayList() })
        if (!ok) return null
        // Sorting happens only after all episodes are collected, so the order in the response does
        // not matter.
        eps.sortWith(compareBy({ it.season }, { it.num }))
        return eps
    }

    // Schreibt alle Filme zeilenweise in [w] und gibt ihre Anzahl zurück.
    private fun writeMovies(a: XtreamLogic.Acct, w: Writer): Int {
        var n = 0
        val cats = categories(a, "get_vod_categories")
        stream(XtreamLogic.api(a, "get_vod_streams")) { f ->
            XtreamLogic.movieEntry(a, f, cats)?.let { w.write(it); w.write("\n"); n++ }
        }
        check()
        return n
    }

    // Sammelt erst alle Serien und schreibt dann je Serie eine Zeile in [w];
    // Episoden werden hier nicht geladen.
    private fun writeSeries(a: XtreamLogic.Acct, w: Writer): Int {
        val cats = categories(a, "get_series_categories")
        // The series are written only after the stream has been read completely; the returned
        // count is the number of series, not episodes.
        val list = ArrayList<XtreamLogic.Series>()
        stream(XtreamLogic.api(a, "get_series")) { f ->
            XtreamLogic.seriesOf(f, cats)?.let { list.add(it) }
        }
        for (s in list) {
            w.write(XtreamLogic.lazyEntry(a, s))
            w.write("\n")
        }
        return list.size
    }

    // Schreibt die Zeilen des Anbieters in [out] und zählt die geschriebenen Einträge.
    fun write(a: XtreamLogic.Acct, out: Writer): Int {
        var n = 0
        onPhase("Zugang wird geprüft …")
        verify(a)
        out.write(XtreamLogic.header(a)); out.write("\n")

        // Each background job gets its own file, so neither thread writes into out.
        val vodTmp = File.createTempFile("gallera_vod", ".part")
        val serTmp = File.createTempFile("gallera_ser", ".part")
        // Two threads let movies and series load at the same time as the live channels on the
        // calling thread.
        val pool = Executors.newFixedThreadPool(2)
        try {
            val vodJob = pool.submit(Callable {
                vodTmp.bufferedWriter().use { w ->
                    val n = writeMovies(a, w)
                    w.flush()
                    n
                }
            })
            val serJob = pool.submit(Callable {
                serTmp.bufferedWriter().use { w ->
                    val n = writeSeries(a, w)
                    w.flush()
                    n
                }
            })
            onPhase("Sender werden geladen …")
            val liveCats = categories(a, "get_live_categories")
            // Live lines are written directly, so they always come before the movies and series in
            // out.
            stream(XtreamLogic.api(a, "get_live_streams")) { f ->
                XtreamLogic.liveEntry(a, f, liveCats)?.let { out.write(it); out.write("\n"); n++ }
            }
            check()
            onPhase("Filme werden geladen …")
            // Blocks until the movie job is done; its count is added only after its file has been
            // copied.
            n += writeTake(out, vodJob, vodTmp) { writeMovies(a, it) }
            check()
            onPhase("Serien werden geladen …")
            n += writeTake(out, serJob, serTmp) { writeSeries(a, it) }
            out.flush()
            return n
        } finally {
            // If an earlier step threw, shutdownNow interrupts jobs still running before the temp
            // files are deleted.
            pool.shutdownNow()
            runCatching { vodTmp.delete() }
            runCatching { serTmp.delete() }
        }
    }

    // Wartet auf den Hintergrundjob, wiederholt ihn bei einem IO-Fehler hier
    // und kopiert danach die Zwischendatei nach [out].
    private fun writeTake(
        out: Writer,
        job: Future<Int>,
        tmp: File,
        fallback: (Writer) -> Int
    ): Int {
        val n = try {
            job.get()
        } catch (e: ExecutionException) {
            val c = e.cause
            if (c is IOException) {
                // The fallback runs on the calling thread and rewrites the temp file from the
                // start, discarding any partial output of the failed job.
                tmp.bufferedWriter().use { w -> fallback(w).also { w.flush() } }
            } else {
                // Other causes, such as a PlaylistError or an exception thrown by check, are
                // thrown on to the caller of write.
                throw c ?: e
            }
        }
        // Written and read with the same Kotlin default charset, so the text reaches out
        // unchanged.
        tmp.inputStream().reader().use { it.copyTo(out) }
        return n
    }
}
