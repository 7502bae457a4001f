/*
 * Loads a title's cast, directors and related titles, and a person's biography and filmography,
 * from the TMDB API and caches them. credits checks the in-memory map first, then a JSON file
 * under filesDir younger than fourteen days, and only then calls httpGet. The parsed Credits is
 * stored in memory and written to disk via toJson, and fromJson rebuilds it and runs dedupe again.
 * person caches only in memory. Both cache keys include Lang.code(), and failures surface through
 * lastError.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** Besetzung + Empfehlungen eines Titels und Personen-Filmografien von TMDB. */
object CreditsRepo {

    /**
     * Keyed by kind, TMDB id, an underscore and the language code, so kind "movie" with id 603
     * gives "movie603_" followed by the code; the same string names the disk file.
     */
    internal val mem = ConcurrentHashMap<String, Credits>()
    /**
     * Keyed by the person id followed directly by the language code, with no separator; only trim
     * clears it.
     */
    internal val persons = ConcurrentHashMap<String, PersonInfo>()

    /**
     * Backed by mutableStateOf, so Compose readers recompose when it changes. Each httpGet call
     * clears it on success or replaces it on failure, and credits also sets it when a response
     * cannot be parsed.
     */
    var lastError: String? by mutableStateOf(null)
    /**
     * Clears only the memory maps; files in the credits1 directory stay and are still used by
     * credits until their TTL runs out.
     */
    fun trim() { mem.clear(); persons.clear() }

    private const val IMG = "https://image.tmdb.org/t/p/"
    /**
     * 14 × 24 × 3600 × 1000 = 1,209,600,000 ms.
     */
    private const val TTL = 14L * 24 * 3600 * 1000   // 14 Tage
    private val client: OkHttpClient = Net.base

    // ----- Besetzung dedupe: gleiche Personen nur einmal, Rollen vereint.
    internal fun dedupe(list: List<Person>): List<Person> =
        CastLogic.mergeById(list, Person::id) { a, b ->
            // Rollen doppelter Credits vereinen statt verwerfen.
            val role = listOfNotNull(a.role, b.role).distinct()
                .takeIf { it.isNotEmpty() }?.joinToString(" / ")
            // Keeps a's id and name and falls back to b's photo. Roles "Neo" and "Neo" give "Neo",
            // "Neo" and null give "Neo", both null give null, and "Neo" and "Thomas" give "Neo /
            // Thomas".
            a.copy(role = role, photo = a.photo ?: b.photo)
        }

    /**
     * Calls mkdirs on every call and ignores its result, so the directory is created lazily before
     * reads and writes.
     */
    private fun dir(c: Context) = File(c.filesDir, "credits1").apply { mkdirs() }

    // ----- Netzwerk -----------------------------------------------------
    internal fun httpGet(url: String): String? = try {
        // use closes the response after the body has been read. A non-2xx status or any exception
        // returns null, with the reason stored in lastError.
        client.newCall(Request.Builder().url(url).build()).execute().use { r ->
            if (r.isSuccessful) { lastError = null; r.body?.string() }
            else { lastError = "TMDB antwortet mit Fehler ${r.code}"; null }
        }
    } catch (e: Exception) { lastError = "Keine Verbindung zu TMDB (${e.javaClass.simpleName})"; null }

    /**
     * The tv flag chooses between the TV keys (name, first_air_date) and the movie keys. Returns
     * null when the title is missing or the id is absent or negative, because optInt falls back to
     * -1; an id of 0 is accepted.
     */
    private fun refOf(o: JSONObject, tv: Boolean): Ref? {
        val title = o.s(if (tv) "name" else "title") ?: return null
        val id = o.optInt("id", -1).takeIf { it >= 0 } ?: return null
        // Originaltitel nur, wenn er vom angezeigten Titel abweicht.
        val orig = o.s(if (tv) "original_name" else "original_title")
            ?.takeIf { it != title }
        // The year is the first four characters of the date, so "1999-03-31" becomes "1999". The
        // poster path gets the w342 size prefix.
        return Ref(id, tv, title, orig,
            (if (tv) o.s("first_air_date") else o.s("release_date"))
                ?.take(4),
            o.s("poster_path")?.let { IMG + "w342" + it })
    }

    // ----- Besetzung eines Titels (mit Disk-Cache) ----------------------
    private fun Person.toJson() = JSONObject().put("i", id).put("n", name)
        .put("r", role).put("p", photo)

    private fun Ref.toJson() = JSONObject().put("i", tmdbId).put("tv", isTv)
        .put("t", title).put("a", alt).put("y", year).put("p", poster)

    /**
     * ts is the write time, so every save starts the fourteen-day TTL again. The short keys must
     * match what personsFrom and fromJson read.
     */
    internal fun Credits.toJson() = JSONObject().put("ts", System.currentTimeMillis())
        .put("cast", JSONArray().apply { cast.forEach { put(it.toJson()) } })
        .put("dir", JSONArray().apply { directors.forEach { put(it.toJson()) } })
        .put("sim", JSONArray().apply { similar.forEach { put(it.toJson()) } })

    /**
     * getInt and getString throw when "i" or "n" is missing, and the exception reaches the
     * caller's catch.
     */
    private fun JSONObject.personsFrom(key: String): List<Person> =
        optJSONArray(key)?.let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }.map {
                Person(it.getInt("i"), it.getString("n"),
                    it.s("r"), it.s("p"))
            }
        } ?: emptyList()

    /**
     * Similar titles are deduplicated by tmdbId alone, keeping the first occurrence.
     */
    internal fun fromJson(j: JSONObject): Credits {
        val sim = j.optJSONArray("sim")?.let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }.map {
                Ref(it.getInt("i"), it.getBoolean("tv"), it.getString("t"),
                    it.s("a"), it.s("y"), it.s("p"))
            }
        } ?: emptyList()
        // Auch Einträge aus dem Disk-Cache bereinigen.
        return Credits(
            dedupe(j.personsFrom("cast")),
            dedupe(j.personsFrom("dir")),
            sim.distinctBy(Ref::tmdbId)
        )
    }

    suspend fun credits(ctx: Context, m: Meta): Credits? {
        // Returns null without any I/O when the id is not positive or MetaRepo is disabled.
        if (m.tmdbId <= 0 || !MetaRepo.enabled()) return null
        val kind = if (m.isTv) "tv" else "movie"
        // Sprache im Cache-Schlüssel: Umschalten zeigt keine Namen/Rollen
        // der alten Sprache.
        val key = kind + m.tmdbId + "_" + Lang.code()
        // A memory hit returns without switching to the IO dispatcher.
        mem[key]?.let { return it }

        return withContext(Dispatchers.IO) {
            val file = File(dir(ctx), key)
            try {
                if (file.exists()) {
                    val j = JSONObject(file.readText())
                    // optLong gives 0 when ts is missing, so such a file counts as expired.
                    // Unreadable or malformed files are skipped silently and the network is used
                    // instead.
                    if (System.currentTimeMillis() - j.optLong("ts") < TTL)
                        return@withContext fromJson(j).also { mem[key] = it }
                }
            } catch (_: Exception) { }

            val url = "https://api.themoviedb.org/3/$kind/${m.tmdbId}" +
                "?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}" +
                "&append_to_response=credits,recommendations,similar"
            // On HTTP failure nothing is cached, and lastError already holds the reason.
            val body = httpGet(url) ?: return@withContext null
            val c = try {
                val root = JSONObject(body)
                val credits = root.optJSONObject("credits")

                val cast = buildList {
                    val arr = credits?.optJSONArray("cast") ?: return@buildList
                    // Takes at most the first 18 cast entries, in the order the API returns them.
                    for (i in 0 until minOf(arr.length(), 18)) {
                        val o = arr.getJSONObject(i)
                        add(Person(o.getInt("id"), o.optString("name"),
                            o.s("character"),
                            o.s("profile_path")?.let { IMG + "w185" + it }))
                    }
                }
                // For series, creators from created_by come first, so they lead the list that is
                // later cut to four by take(4) after dedupe.
                val directors = buildList {
                    // Bei Serien zuerst die Schöpfer aus "created_by".
                    if (m.isTv)
                        root.optJSONArray("created_by")?.let { arr ->
                            for (i in 0 until arr.length()) {
                                val o = arr.getJSONObject(i)
                                add(Person(o.getInt("id"), o.optString("name"), "Regie",
                                    o.s("profile_path")?.let { IMG + "w185" + it }))
                            }
                        }
                    credits?.optJSONArray("crew")?.let { arr ->
                        for (i in 0 until arr.length()) {
                            val o = arr.getJSONObject(i)
                            // A crew member counts only with job "Director" and an id not already
                            // in the list, so a creator who also directed appears once.
                            if (o.optString("job") == "Director" &&
                                none { it.id == o.getInt("id") })
                                add(Person(o.getInt("id"), o.optString("name"), "Regie",
                                    o.s("profile_path")?.let { IMG + "w185" + it }))
                        }
                    }
                }

                // Recommendations are taken before similar titles. The current title and repeated
                // ids are skipped, and every Ref takes its TV flag from m.isTv.
                val sim = buildList<Ref> {
                    for (sec in listOf("recommendations", "similar")) {
                        val arr = root.optJSONObject(sec)?.optJSONArray("results") ?: continue
                        for (i in 0 until arr.length()) {
                            val r = refOf(arr.getJSONObject(i), m.isTv) ?: continue
                            if (r.tmdbId != m.tmdbId && none { it.tmdbId == r.tmdbId }) add(r)
                        }
                    }
                }
                // Doppelte Personen zusammenführen.
                Credits(dedupe(cast), dedupe(directors).take(4), sim).also { mem[key] = it }
            } catch (e: Exception) {
                // Ursache sichtbar machen; nichts wird gecacht, beim nächsten
                // Mal wird neu versucht.
                lastError = "Besetzung nicht lesbar (${e.javaClass.simpleName})"
                // Returns null, so a later call tries the network again.
                return@withContext null
            }
            // A failed disk write is ignored; the memory entry is still set and c is returned.
            try { file.writeText(c.toJson().toString()) } catch (_: Exception) { }
            c
        }
    }

    // ----- Personen-Ansicht (Biografie + Filmografie) -------------------
    suspend fun person(id: Int): PersonInfo? {
        // The id and language code are joined with no separator.
        val pk = "$id${Lang.code()}"
        persons[pk]?.let { return it }
        return withContext(Dispatchers.IO) {
            val base = "https://api.themoviedb.org/3/person/$id?api_key=${Config.TMDB_KEY}" +
                "&append_to_response=combined_credits"
            // A parse exception returns null without setting lastError, which httpGet has just
            // cleared. A second request with en-US is made only when s returns null for the
            // localized biography.
            val body = httpGet(base + "&language=${Lang.tmdb()}") ?: return@withContext null
            try {
                val p = JSONObject(body)
                // Englischer Fallback nur bei fehlender Biografie.
                val bio = p.s("biography")
                    ?: httpGet("$base&language=en-US")?.let { b -> JSONObject(b).s("biography") }
                val known = p.s("known_for_department")

                // Pairs each accepted Ref with its popularity, which defaults to 0.0; a null array
                // gives an empty list.
                fun JSONArray?.toRefs(crew: Boolean): List<Pair<Ref, Double>> = this?.let { arr ->
                    buildList {
                        for (i in 0 until arr.length()) {
                            val o = arr.getJSONObject(i)
                            val kind = o.optString("media_type")
                            if (kind != "movie" && kind != "tv") continue
                            // Aus der Crew zählen nur Regiearbeiten.
                            if (crew && o.optString("job") != "Director") continue
                            // Selbstdarstellungen auslassen.
                            if (!crew && o.optString("character").contains("self", ignoreCase = true)) continue
                            // Talk-, Nachrichten- und Reality-Formate auslassen.
                            val genres = o.optJSONArray("genre_ids")
                            var skip = false
                            if (genres != null) {
                                for (g in 0 until genres.length()) {
                                    // Skips the entry if any of its genre ids equals one of these
                                    // three values.
                                    if (genres.getInt(g) == 10767 || genres.getInt(g) == 10763 ||
                                        genres.getInt(g) == 10764) skip = true
                                }
                            }
                            if (skip) continue
                            val r = refOf(o, kind == "tv") ?: continue
                            add(r to o.optDouble("popularity", 0.0))
                        }
                    }
                } ?: emptyList()

                // Decides the ordering: directors get crew and cast each sorted by popularity,
                // with crew first; everyone else gets one list sorted by popularity after
                // deduplication.
                val directed = known == "Directing"
                val combined = p.optJSONObject("combined_credits")
                // Regisseure: Regiearbeiten zuerst, danach Auftritte.
                val cands = buildList {
                    if (directed) {
                        // distinctBy keeps the first entry per id and media type, so for directors
                        // the crew entry wins over a cast entry of the same title. The result is
                        // capped at 120 titles.
                        addAll(combined?.optJSONArray("crew").toRefs(true).sortedByDescending { it.second })
                        addAll(combined?.optJSONArray("cast").toRefs(false).sortedByDescending { it.second })
                    } else {
                        addAll(combined?.optJSONArray("cast").toRefs(false))
                        addAll(combined?.optJSONArray("crew").toRefs(true))
                    }
                }
                    .distinctBy { "${it.first.tmdbId}${it.first.isTv}" }
                    .let { l -> if (directed) l else l.sortedByDescending { it.second } }
                    .map { it.first }.take(120)

                // "JJJJ-MM-TT" → "TT.MM.JJJJ"; andere Formate bleiben unverändert.
                val born = p.s("birthday")?.let { b ->
                    b.split("-").takeIf { it.size == 3 }
                        ?.let { (y, mo, d) -> "$d.$mo.$y" } ?: b
                }

                // A missing name becomes "" through optString. born turns "1964-09-02" into
                // "02.09.1964", while "1964" stays as it is.
                PersonInfo(id, p.optString("name"), bio,
                    p.s("profile_path")?.let { IMG + "w342" + it },
                    born, p.s("place_of_birth"), known, cands)
                    .also { persons[pk] = it }
            } catch (e: Exception) { null }
        }
    }

}
