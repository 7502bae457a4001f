/*
 * Resolves and caches film and series metadata for items by combining TMDB search and detail
 * requests, OMDb ratings and a provider-side fallback. Data passes through several layers: an
 * access-ordered memory map of full Meta records, a slim copy map and a miss set that are saved
 * together as one index file, and one JSON file per key under meta3. basic() finds the match, and
 * extended() adds details, may rematch when the title or season count disagrees, and writes back
 * through memPut and save. providerMeta serves items when TMDB is disabled or has no match.
 * loadIndex should run before cached or missed are read, and saveIndex writes only after a change
 * has set dirty.
 */
package com.gallera.stream

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object MetaRepo {

    private const val IMG = "https://image.tmdb.org/t/p/"
    private val client = Net.base

    /**
     * mem keeps at most 400 full records. The true access-order flag makes removeEldestEntry drop
     * the least recently read or written key once a 401st entry arrives.
     */
    private const val FULL_CAP = 400
    /**
     * This is set by every slim or miss change. saveIndex clears it before writing and sets it
     * again if the write fails, so the next call retries.
     */
    @Volatile var dirty = false
    private val mem = object : LinkedHashMap<String, Meta>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Meta>?) =
            size > FULL_CAP
    }
    /**
     * Holds copies without overview, trailer or imdbId for every key memPut stores. Entries are
     * never evicted, so cached() can still answer after mem drops a key. It is persisted under
     * "s".
     */
    val slim = java.util.concurrent.ConcurrentHashMap<String, Meta>()
    /**
     * Keys whose TMDB search returned no results, or whose stored record has tmdbId -1. basic()
     * returns null for them without a request. They are persisted under "m".
     */
    val misses: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    val slimTs = java.util.concurrent.ConcurrentHashMap<String, Long>()
    val missTs = java.util.concurrent.ConcurrentHashMap<String, Long>()
    /**
     * The flag is set before the file is read, so loadIndex runs once per process even when the
     * file is missing or corrupt.
     */
    val indexLoaded = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Season episode lists keyed by tmdbId, season, imdbId and language. season() stores only
     * non-empty results, and trim() clears them.
     */
    private val seasons = HashMap<String, List<EpMeta>>()
    /**
     * At most six get() requests run at once. getNow does not take a permit.
     */
    val gate = Semaphore(6)

    /**
     * Provider records keyed "P|" plus the item key. provFail holds the time of the last failed
     * fetch, and omdbTried holds keys whose OMDb title lookup has already been attempted.
     */
    private val provMem = java.util.concurrent.ConcurrentHashMap<String, Meta>()
    private val provFail = java.util.concurrent.ConcurrentHashMap<String, Long>()
    private val omdbTried = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /**
     * Adds OMDb ratings found by title to a provider record. It returns p unchanged when there is
     * no key or p already has a rating. It also returns p unchanged when the key was already
     * tried: the set's add returns false for a second caller, so each key gets one attempt per
     * process whatever the outcome. The year is sent only for a movie with a four-character year,
     * so "1999" adds &y=1999 while a series never sends one.
     */
    private suspend fun withOmdbTitle(ctx: Context, ck: String, i: Item, p: Meta): Meta {
        if (Config.OMDB_KEY.isBlank() || p.imdbRating != null || p.rtRating != null) return p
        if (!omdbTried.add(ck)) return p
        val t = java.net.URLEncoder.encode(MatchLogic.searchTitle(i.title), "UTF-8")
        val year = p.year ?: i.year?.toString()
        val safeYear = if (year?.length == 4 && i.kind == Kind.MOVIE) year else null
        val y = safeYear?.let { "&y=$it" } ?: ""
        val type = if (i.kind == Kind.SERIES) "series" else "movie"
        val body = getNow("https://www.omdbapi.com/?apikey=${Config.OMDB_KEY}&t=$t&type=$type$y") ?: return p
        return try {
            val o = org.json.JSONObject(body)
            // This return leaves the whole function with p, not just the try block.
            if (o.optString("Response") != "True") return p
            val r = str(o, "imdbRating")
            val imdb = r?.takeIf { it != "N/A" }
            var rt: String? = null
            val arr = o.optJSONArray("Ratings")
            if (arr != null) for (i in 0 until arr.length()) {
                val e = arr.getJSONObject(i)
                // If several Rotten Tomatoes entries exist, the last one wins.
                if (e.optString("Source") == "Rotten Tomatoes") rt = e.optString("Value")
            }
            // Because omdbTried already holds ck, a response without ratings is never requested
            // again.
            if (imdb == null && rt == null) return p
            p.copy(imdbId = p.imdbId ?: str(o, "imdbID"), imdbRating = imdb, rtRating = rt)
                .also { provMem[ck] = it; save(ctx, ck, it) }
        } catch (_: Exception) { p }
    }

    /**
     * Looks in memory first, then checks the failure window, then reads disk, then fetches. LIVE
     * and unsupported items give null. For example, a failure at time T makes every call before
     * T+120000 ms return null, and the next call after that fetches again.
     */
    suspend fun providerMeta(ctx: Context, i: Item): Meta? {
        if (i.kind == Kind.LIVE || !ProviderLogic.supports(i)) return null
        // The "P|" prefix keeps provider records apart from TMDB records for the same key, both in
        // memory and in the hash-named files.
        val ck = "P|${key(i)}"
        provMem[ck]?.let { return withOmdbTitle(ctx, ck, i, it) }
        // a failed provider lookup is not retried for two minutes
        provFail[ck]?.let { if (System.currentTimeMillis() - it < 120_000) return null }
        load(ctx, ck)?.let { provMem[ck] = it; return withOmdbTitle(ctx, ck, i, it) }
        val m = ProviderInfo.fetch(ctx, i)
        if (m == null) { provFail[ck] = System.currentTimeMillis(); return null }
        provMem[ck] = m
        save(ctx, ck, m)
        return withOmdbTitle(ctx, ck, i, m)
    }
    private val tvSeasonMem = java.util.concurrent.ConcurrentHashMap<String, List<EpisodeLogic.TmdbSeason>>()
    /**
     * load and loadIndex treat any stored record whose matchV differs from this value as absent.
     */
    private const val MATCH_V = 2
    /**
     * The maximum age in milliseconds a tvs_ file may have before tvSeasons fetches the data
     * again.
     */
    private const val TTL = 2_592_000_000L

    /**
     * Restores slim and misses from _index.json and stamps every restored entry with the current
     * time. Slim entries with another matchV are skipped, and a miss is skipped when slim holds
     * the same key. A parse error ends the restore, keeping whatever was already loaded.
     */
    suspend fun loadIndex(c: Context) = withContext(Dispatchers.IO) {
        if (!indexLoaded.compareAndSet(false, true)) return@withContext
        try {
            val f = File(dir(c), "_index.json").takeIf { it.exists() } ?: return@withContext
            val o = JSONObject(f.readText())
            val now = System.currentTimeMillis()
            val sk = o.optJSONObject("s") ?: return@withContext
            for (k in sk.keys()) {
                val m = metaFromJson(sk.getJSONObject(k))
                if (m.matchV == MATCH_V) {
                    slim[k] = m
                    slimTs[k] = now
                }
            }
            val mk = o.optJSONArray("m") ?: return@withContext
            for (i in 0 until mk.length()) {
                val k = mk.getString(i)
                if (!slim.containsKey(k)) {
                    misses.add(k)
                    missTs[k] = now
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * Writes the whole slim map and miss set as one JSON object. dirty is cleared before the
     * write, so changes made during the write set it again and are saved on the next call.
     */
    suspend fun saveIndex(c: Context) = withContext(Dispatchers.IO) {
        if (!dirty) return@withContext
        dirty = false
        try {
            File(dir(c), "_index.json").writeText(JSONObject().apply {
                put("s", JSONObject().also { for ((k, v) in slim) it.put(k, metaToJson(v)) })
                put("m", JSONArray().also { for (k in misses) it.put(k) })
            }.toString())
        } catch (_: Exception) { dirty = true }
    }

    fun enabled() = Config.TMDB_KEY.isNotBlank()
    /**
     * True when either TMDB or the provider can serve the item.
     */
    fun usable(i: Item) = enabled() || ProviderLogic.supports(i)

    private fun key(i: Item) = i.mk

    /**
     * Only full records and season lists are dropped. Slim, miss and provider caches remain, so
     * cached() still answers from slim.
     */
    fun trim() {
        synchronized(mem) { mem.clear() }
        seasons.clear()
    }

    /**
     * Reads memory, then slim, and performs no I/O. The provider record is consulted only when
     * TMDB is disabled or the key is a known miss. A TMDB key that has not been resolved yet
     * returns null.
     */
    fun cached(i: Item): Meta? { val k = key(i); return memGet(k) ?: slim[k] ?: if (enabled() && !misses.contains(k)) null else provMem["P|$k"] }
    fun missed(i: Item) = key(i) in misses

    /**
     * Returns the body only for successful responses. Any exception or error status gives null, so
     * callers cannot tell a network failure from a missing page. use() closes the response.
     */
    fun httpGet(url: String): String? = try {
        client.newCall(Request.Builder().url(url).build()).execute()
            .use { if (it.isSuccessful) it.body?.string() else null }
    } catch (_: Exception) { null }

    // background lookups share a limited number of parallel requests
    private suspend fun get(url: String): String? = withContext(Dispatchers.IO) { gate.withPermit { httpGet(url) } }

    private suspend fun getNow(url: String): String? = withContext(Dispatchers.IO) { httpGet(url) }

    /**
     * The directory is created if needed on every call.
     */
    fun dir(ctx: Context) = File(ctx.filesDir, "meta3").apply { mkdirs() }

    /**
     * The file name is the key's hashCode. A failed write is ignored, and the in-memory copy stays
     * valid.
     */
    private suspend fun save(ctx: Context, k: String, m: Meta) = withContext(Dispatchers.IO) {
        try { File(dir(ctx), k.hashCode().toString()).writeText(metaToJson(m).toString()) }
        catch (_: Exception) {}
    }
    /**
     * Gives null when the file is missing or unreadable, or when its matchV differs.
     */
    private suspend fun load(ctx: Context, k: String): Meta? = withContext(Dispatchers.IO) {
        try {
            File(dir(ctx), k.hashCode().toString())
                .takeIf { it.exists() }
                ?.let { metaFromJson(JSONObject(it.readText())) }
                ?.takeIf { it.matchV == MATCH_V }
        } catch (_: Exception) { null }
    }

    private fun memGet(k: String): Meta? = synchronized(mem) { mem[k] }
    /**
     * Every TMDB result is stored through here, which keeps the slim index, its timestamp and
     * dirty in step with mem.
     */
    private fun memPut(k: String, m: Meta) { synchronized(mem) { mem[k] = m }; slim[k] = slimOf(m); slimTs[k] = System.currentTimeMillis(); dirty = true }
    private fun slimOf(m: Meta) = m.copy(overview = null, trailerKey = null, imdbId = null)

    /**
     * Checks memory, then the known misses, then disk, then searches. An empty result array
     * records a miss and saves a tmdbId -1 placeholder, so later processes also skip the title. A
     * failed search or no acceptable pick returns null without recording a miss, so the next call
     * tries again. For series the year is passed to neither the search nor pick.
     */
    suspend fun basic(ctx: Context, i: Item): Meta? {
        if (!enabled() || i.kind == Kind.LIVE) return null
        val k = key(i)
        memGet(k)?.let { return it }
        if (k in misses) return null
        // a stored tmdbId of -1 marks a title without a match
        load(ctx, k)?.let {
            return if (it.tmdbId == -1) { misses.add(k); missTs[k] = System.currentTimeMillis(); dirty = true; null }
            else { memPut(k, it); it }
        }
        val tv = i.kind == Kind.SERIES
        val results = search(i, tv) ?: return null
        val m = try {
            if (results.length() == 0) {
                misses.add(k); missTs[k] = System.currentTimeMillis(); dirty = true
                Meta(-1, tv, null, null, null, null, null).also { save(ctx, k, it) }
                return null
            }
            val cand = candidates(results, tv)
            // candidates holds one entry per result in the same order, so indexOf(pick) points
            // back to the matching JSON object.
            val pick = MatchLogic.pick(i.title, if (tv) null else i.year, cand) ?: return null
            metaOf(results.getJSONObject(cand.indexOf(pick)), tv)
        } catch (_: Exception) { return null }
        memPut(k, m); save(ctx, k, m)
        return m
    }

    /**
     * Goes through get, so it shares the gate. Returns null on a request failure or a missing
     * results array. An empty array means no match.
     */
    private suspend fun search(i: Item, tv: Boolean): JSONArray? {
        val t = java.net.URLEncoder.encode(MatchLogic.searchTitle(i.title), "UTF-8")
        val y = if (!tv && i.year != null) "&year=${i.year}" else ""
        val body = get("https://api.themoviedb.org/3/search/${if (tv) "tv" else "movie"}" +
                "?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}&query=$t$y") ?: return null
        return try { JSONObject(body).getJSONArray("results") } catch (_: Exception) { null }
    }

    /**
     * The year is the first four characters of the date, so "2010-07-16" becomes "2010". A missing
     * id becomes 0.
     */
    private fun candidates(r: JSONArray, tv: Boolean) = buildList {
        for (i in 0 until r.length()) {
            val o = r.getJSONObject(i)
            add(MatchLogic.Candidate(
                o.optInt("id"),
                str(o, if (tv) "name" else "title"),
                str(o, if (tv) "original_name" else "original_title"),
                str(o, if (tv) "first_air_date" else "release_date")?.take(4),
                o.optInt("vote_count")
            ))
        }
    }

    /**
     * Image paths get the base URL and a size, so poster "/abc.jpg" becomes IMG + "w500/abc.jpg".
     * A vote_average of 0 becomes null. Countries are filled only for series, and movies get
     * theirs later from fillCountry.
     */
    private fun metaOf(o: JSONObject, tv: Boolean): Meta {
        val genres = ArrayList<Int>().also { g ->
            o.optJSONArray("genre_ids")?.let { a -> for (i in 0 until a.length()) g.add(a.getInt(i)) }
        }
        val countries = ArrayList<String>()
        if (tv) o.optJSONArray("origin_country")?.let { a -> for (i in 0 until a.length()) countries.add(a.getString(i)) }
        return Meta(
            o.getInt("id"), tv,
            str(o, "poster_path")?.let { IMG + "w500" + it },
            str(o, "backdrop_path")?.let { IMG + "w1280" + it },
            str(o, "overview"),
            dbl(o, "vote_average")?.takeIf { it > 0.0 },
            str(o, if (tv) "first_air_date" else "release_date")?.take(4),
            genreIds = genres,
            lang = str(o, "original_language"),
            votes = o.optInt("vote_count"),
            countries = countries,
            uiLang = Lang.code()
        )
    }

    /**
     * Searches again, drops wrongId and keeps only candidates with the same title. It prefers
     * candidates whose year matches the movie's year, then picks the highest vote_count. For
     * example, with title matches at 120 and 900 votes where only the 120-vote one has the item's
     * year, the 120-vote one wins. The result overwrites the wrong match under the same key.
     */
    private suspend fun rematch(ctx: Context, i: Item, wrongId: Int): Meta? {
        val tv = i.kind == Kind.SERIES
        val results = search(i, tv) ?: return null
        val m = try {
            val matches = candidates(results, tv).filter {
                it.id != wrongId && MatchLogic.sameTitle(i.title, it.name, it.original)
            }
            val y = if (!tv) i.year?.toString() else null
            val same = matches.filter { y != null && it.year == y }
            val best = (same.ifEmpty { matches }).maxByOrNull { it.votes } ?: return null
            // candidates is rebuilt here only to find the JSON index of best.
            metaOf(results.getJSONObject(candidates(results, tv).indexOfFirst { it.id == best.id }), tv)
        } catch (_: Exception) { return null }
        memPut(key(i), m); save(ctx, key(i), m)
        return m
    }

    /**
     * When countries are already present, it only refreshes slim if slim's copy lacks them.
     * Otherwise it fetches details: series use origin_country codes, movies use the iso_3166_1
     * code of each production country. An empty result is stored as "--" so the non-empty check
     * prevents further fetches.
     */
    suspend fun fillCountry(ctx: Context, i: Item) {
        val k = key(i)
        val meta = memGet(k) ?: load(ctx, k) ?: return
        if (meta.tmdbId <= 0) return
        if (meta.countries.isNotEmpty()) {
            if (slim[k]?.countries.isNullOrEmpty()) { slim[k] = slimOf(meta); dirty = true }
            return
        }
        val type = if (meta.isTv) "tv" else "movie"
        val body = get("https://api.themoviedb.org/3/$type/${meta.tmdbId}?api_key=${Config.TMDB_KEY}") ?: return
        try {
            val o = JSONObject(body)
            val c = ArrayList<String>()
            if (meta.isTv) o.optJSONArray("origin_country")?.let { a -> for (i in 0 until a.length()) c.add(a.getString(i)) }
            else o.optJSONArray("production_countries")?.let { a -> for (i in 0 until a.length()) c.add(a.getJSONObject(i).getString("iso_3166_1")) }
            meta.copy(countries = c.ifEmpty { listOf("--") }).also { memPut(k, it); save(ctx, k, it) }
        } catch (_: Exception) {}
    }

    /**
     * Falls back to providerMeta when TMDB is disabled or no match exists. It returns the stored
     * record without any request only when that record is extended, checked and in the current UI
     * language. Otherwise one detail call fetches external_ids and videos, the match is verified,
     * and OMDb ratings are added by IMDb id.
     */
    suspend fun extended(ctx: Context, i: Item, rematched: Boolean = false): Meta? {
        if (!enabled()) return providerMeta(ctx, i)
        val base = basic(ctx, i) ?: return providerMeta(ctx, i)
        if (base.extended && base.uiLang == Lang.code() && base.checked) return base
        val type = if (base.isTv) "tv" else "movie"
        val body = getNow("https://api.themoviedb.org/3/$type/${base.tmdbId}" +
            "?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}" +
            "&append_to_response=external_ids,videos&include_video_language=${Lang.code()},en,null")
            ?: return base
        // an unreadable detail response still goes on to the rating lookup
        var enriched = try {
            val o = JSONObject(body)
            // The recursive call passes rematched=true, so verification runs at most once per
            // extended() call chain.
            if (!rematched) {
                // The highest season number among the item's episodes, or 0 when there are none.
                val maxEp = i.episodes.maxOfOrNull { it.season } ?: 0
                val titleOk = MatchLogic.sameTitle(i.title, str(o, if (base.isTv) "name" else "title"),
                    str(o, if (base.isTv) "original_name" else "original_title"))
                val seasonOk = !base.isTv || MatchLogic.seasonsFit(maxEp, o.optInt("number_of_seasons"))
                if (!titleOk || !seasonOk) {
                    val better = rematch(ctx, i, base.tmdbId)
                    // The recursive call reaches basic(), which now returns the rematched record
                    // from mem. When rematch finds nothing or the same id, the details of base are
                    // used.
                    if (better != null && better.tmdbId != base.tmdbId) return extended(ctx, i, true)
                }
            }
            val genres = ArrayList<String>().also { g ->
                o.optJSONArray("genres")?.let { a -> for (i in 0 until a.length()) g.add(a.getJSONObject(i).getString("name")) }
            }
            // Movies use runtime when it is positive. Series use the first entry of
            // episode_run_time.
            val runtime = if (!base.isTv) o.optInt("runtime").takeIf { it > 0 }
            else o.optJSONArray("episode_run_time")?.takeIf { it.length() > 0 }?.getInt(0)
            val imdbId = if (!base.isTv) str(o, "imdb_id") else o.optJSONObject("external_ids")?.let { str(it, "imdb_id") }
            var trailer: String? = null
            o.optJSONObject("videos")?.optJSONArray("results")?.let { vids ->
                for (i in 0 until vids.length()) {
                    val v = vids.getJSONObject(i)
                    if (v.optString("site") == "YouTube" && v.optString("type") == "Trailer") { trailer = v.optString("key"); break }
                }
            }
            // Uses the current-language overview first, then English when the UI is not English.
            // base.overview is kept only when base was stored in the same UI language, so text in
            // another language is never reused.
            var ov = str(o, "overview")?.takeIf { it.isNotBlank() }
            if (ov == null && Lang.code() != "en") {
                getNow("https://api.themoviedb.org/3/$type/${base.tmdbId}?api_key=${Config.TMDB_KEY}&language=en-US")
                    ?.let { runCatching { str(JSONObject(it), "overview") }.getOrNull() }
                    ?.takeIf { it.isNotBlank() }?.let { ov = it }
            }
            if (ov == null && base.uiLang != Lang.code()) ov = null
            else if (ov == null) ov = base.overview

            // checked=true is one of the three conditions that let later calls skip the network.
            base.copy(
                overview = ov, genres = genres, runtime = runtime,
                trailerKey = trailer, imdbId = imdbId, uiLang = Lang.code(), checked = true)
        } catch (_: Exception) { base }
        // This also runs when the detail response was unreadable, as long as base already had an
        // imdbId. Both ratings are overwritten, so an absent one becomes null.
        if (Config.OMDB_KEY.isNotBlank() && enriched.imdbId != null) {
            getNow("https://www.omdbapi.com/?apikey=${Config.OMDB_KEY}&i=${enriched.imdbId}")?.let { raw ->
                try {
                    val om = JSONObject(raw)
                    val r = str(om, "imdbRating")
                    val imdb = r?.takeIf { it != "N/A" }
                    var rt: String? = null
                    om.optJSONArray("Ratings")?.let { a ->
                        for (i in 0 until a.length()) {
                            val e = a.getJSONObject(i)
                            if (e.optString("Source") == "Rotten Tomatoes") rt = e.optString("Value")
                        }
                    }
                    enriched = enriched.copy(imdbRating = imdb, rtRating = rt)
                } catch (_: Exception) {}
            }
        }
        // extended is set even when enriched is just base. The early return also requires checked
        // and a matching uiLang.
        val final = enriched.copy(extended = true)
        memPut(key(i), final); save(ctx, key(i), final)
        return final
    }

    /**
     * The cache key is the id plus the language. Lookup goes from memory to a tvs_ file younger
     * than TTL, then to the network. The raw body is written to disk only when it yields at least
     * one season, so an empty result is fetched again next time.
     */
    suspend fun tvSeasons(ctx: Context, tmdbId: Int): List<EpisodeLogic.TmdbSeason> {
        if (tmdbId <= 0 || !enabled()) return emptyList()
        val ck = "$tmdbId|${Lang.code()}"
        tvSeasonMem[ck]?.let { return it }
        val f = File(dir(ctx), "tvs_${ck.hashCode()}")
        withContext(Dispatchers.IO) { try {
            if (f.exists() && System.currentTimeMillis() - f.lastModified() < TTL) f.readText().takeIf { it.isNotEmpty() }?.let { tvSeasonsParse(it) } else null
        } catch (_: Exception) { null } }?.let { tvSeasonMem[ck] = it; return it }
        val body = getNow("https://api.themoviedb.org/3/tv/$tmdbId?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}") ?: return emptyList()
        val parsed = try { tvSeasonsParse(body) } catch (_: Throwable) { emptyList() }
        if (parsed.isEmpty()) return parsed
        tvSeasonMem[ck] = parsed
        withContext(Dispatchers.IO) { try { f.writeText(body) } catch (_: Exception) {} }
        return parsed
    }
    /**
     * Missing season_number or episode_count fields become 0.
     */
    private fun tvSeasonsParse(s: String): List<EpisodeLogic.TmdbSeason> {
        val out = ArrayList<EpisodeLogic.TmdbSeason>()
        val arr = JSONObject(s).optJSONArray("seasons") ?: return out
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            out.add(EpisodeLogic.TmdbSeason(o.optInt("season_number"), o.optInt("episode_count"), str(o, "name")))
        }
        return out
    }

    /**
     * imdbId is part of the cache key, so lists with and without ratings are cached separately.
     * Episodes come from TMDB, blank overviews are filled from English, and OMDb adds per-episode
     * ratings. Only a non-empty result is cached.
     */
    suspend fun season(tmdbId: Int, i: Int, imdbId: String?): List<EpMeta> {
        val ck = "$tmdbId|$i|${imdbId ?: ""}|${Lang.code()}"
        seasons[ck]?.let { return it }
        val body = getNow("https://api.themoviedb.org/3/tv/$tmdbId/season/$i" +
            "?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}") ?: return emptyList()
        val list = ArrayList<EpMeta>()
        try {
            // Returning inside the try yields an empty list when the episodes array is missing.
            val arr = JSONObject(body).optJSONArray("episodes") ?: return emptyList()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                list.add(EpMeta(
                    o.optInt("episode_number"), str(o, "name"), str(o, "overview"),
                    str(o, "still_path")?.let { IMG + "w300" + it },
                    dbl(o, "vote_average")?.takeIf { it > 0.0 },
                    null,
                    runtime = if (o.has("runtime") && !o.isNull("runtime")) o.getInt("runtime") else null,
                    air = str(o, "air_date")))
            }
        } catch (_: Exception) {}
        // One extra English request fills only the blank overviews, matched by episode number. For
        // example, a blank episode 3 gets the English episode 3 text.
        if (Lang.code() != "en" && list.any { it.overview.isNullOrBlank() }) {
            getNow("https://api.themoviedb.org/3/tv/$tmdbId/season/$i" +
                "?api_key=${Config.TMDB_KEY}&language=en-US")?.let { raw ->
                val en = HashMap<Int, String>()
                try {
                    val arr = JSONObject(raw).optJSONArray("episodes")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            val o = arr.getJSONObject(i)
                            val ov = str(o, "overview")
                            if (!ov.isNullOrBlank()) en[o.optInt("episode_number")] = ov
                        }
                    }
                } catch (_: Exception) {}
                for (i in list.indices) {
                    val e = list[i]
                    if (e.overview.isNullOrBlank()) en[e.num]?.let { list[i] = e.copy(overview = it) }
                }
            }
        }
        var result: List<EpMeta> = list
        // OMDb episode numbers arrive as strings, and non-numeric numbers and "N/A" ratings are
        // skipped. Episodes without a rating get imdb = null. result is replaced only when parsing
        // succeeds.
        if (Config.OMDB_KEY.isNotBlank() && imdbId != null && list.isNotEmpty()) {
            getNow("https://www.omdbapi.com/?apikey=${Config.OMDB_KEY}&i=$imdbId&Season=$i")?.let { raw ->
                try {
                    val arr = JSONObject(raw).optJSONArray("Episodes")
                    val rating = HashMap<Int, String>()
                    if (arr != null) for (i in 0 until arr.length()) {
                        val e = arr.getJSONObject(i)
                        val n = e.optString("Episode").toIntOrNull()
                        val r = e.optString("imdbRating")
                        if (n != null && r.isNotBlank() && r != "N/A") rating[n] = r
                    }
                    result = list.map { it.copy(imdb = rating[it.num]) }
                } catch (_: Exception) {}
            }
        }
        if (result.isNotEmpty()) seasons[ck] = result
        return result
    }
}
