package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The saved playlists and the one shown (plus extra playlists shown together with it):
 * download, parse, cache (`pl_<hash>.idx` + raw copy `pl_<hash>.m3u.gz`), languages and merge.
 */
object PlaylistStore {
    private const val PREFS = "gallera_playlists"
    private const val UA = "GALLERA-Stream"
    private val client = Net.withTimeouts(15, 60).newBuilder().addInterceptor(TlsFallback.interceptor()).build()

    val lists: SnapshotStateList<PL> = mutableStateListOf()
    var active by mutableIntStateOf(0); private set
    var channels: List<Item> by mutableStateOf(emptyList()); private set
    var sourceNames: List<String> by mutableStateOf(emptyList()); private set
    @set:JvmName("putError") var error: String? by mutableStateOf(null); private set
    var phase by mutableStateOf(""); private set
    val hasData: Boolean get() = rawChannels.isNotEmpty()

    /** Visible items of all shown sources before the ignored-groups filter. */
    private var rawChannels: List<Item> = emptyList()
    private var merged = MultiLogic.Merged(emptyList(), emptySet(), emptyMap())
    /** The address of the active playlist that is shown. */
    var primaryUrl = ""; private set
    private var pendingUrl = ""
    private var primaryItems: List<Item> = emptyList()
    private var primaryEpg: List<String> = emptyList()
    private var primaryOrder: Map<String, Int> = emptyMap()
    private var extras: List<Pair<String, Local>> = emptyList()
    /** Titles per language of the shown playlist (before the language filter). */
    var langCounts: Map<String, Int> by mutableStateOf(emptyMap()); private set
    private var langBytes: Map<String, Long> = emptyMap()
    private var shownHidden: Set<String> = emptySet()
    private var downloadDone = false
    private var askNext = false
    private var loadJob: Job? = null
    private var app: Context? = null
    private var ready = false

    /** A playlist read from this device (binary cache or raw copy). */
    class Local(
        val items: List<Item>, val epg: List<String>, val order: Map<String, Int>,
        val counts: Map<String, Int>, val bytes: Map<String, Long>, val hidden: Set<String>,
    )

    private class Built(val parsed: ParsedPlaylist, val hidden: Set<String>)

    // ── saved playlists ──────────────────────────────────────────────────

    private fun prefs(c: Context) = c.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun init(c: Context) {
        app = c.applicationContext
        if (ready) return
        ready = true
        val p = prefs(c)
        val arr = runCatching { JSONArray(p.getString("lists", "[]")) }.getOrDefault(JSONArray())
        lists.clear()
        for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { lists += PL(it.optString("name"), it.optString("url")) }
        active = p.getInt("active", 0).coerceIn(0, (lists.size - 1).coerceAtLeast(0))
    }

    private fun saveLists(c: Context) {
        prefs(c).edit().putString("lists", exportLists(c).toString()).putInt("active", active).apply()
    }

    fun savedUrl(c: Context): String? { init(c); return lists.getOrNull(active)?.url }

    fun exportLists(c: Context): JSONArray {
        init(c)
        return JSONArray().also { a -> lists.forEach { a.put(JSONObject().put("name", it.name).put("url", it.url)) } }
    }

    /** Adds the valid entries {name,url} that are not saved yet. */
    fun importLists(c: Context, arr: JSONArray) {
        init(c)
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val u = PlaylistLogic.normalizeUrl(o.optString("url")) ?: continue
            if (lists.none { it.url == u }) lists += PL(o.optString("name").ifBlank { nameFor(u) }, u)
        }
        saveLists(c)
    }

    fun activate(c: Context, i: Int) { init(c); if (i in lists.indices) { active = i; saveLists(c) } }

    fun rename(c: Context, i: Int, name: String) {
        init(c); if (i in lists.indices && name.isNotBlank()) { lists[i] = lists[i].copy(name = name.trim()); saveLists(c) }
    }

    /** Removes a saved playlist other than the active one. */
    fun remove(c: Context, i: Int) {
        init(c); if (i in lists.indices && i != active) { lists.removeAt(i); if (i < active) active--; saveLists(c) }
    }

    fun xtreamUrl(host: String, user: String, pass: String): String? = PlaylistLogic.xtreamUrl(host, user, pass)

    fun setError(msg: String) { error = msg }

    /** Shown name of a playlist saved without one: not its server's host where PanelPrivacy has a label for the address. */
    private fun nameFor(u: String): String =
        StalkerLogic.parse(u)?.let { Uri.parse(it.portal).host } ?: Uri.parse(u).let {
            if (it.scheme == "file") it.lastPathSegment?.substringBeforeLast('.') else PanelPrivacy.display(u).takeIf { n -> n != u } ?: it.host
        } ?: "Playlist"

    private fun nameOf(u: String) = lists.firstOrNull { it.url == u }?.name ?: nameFor(u)

    // ── shown sources ───────────────────────────────────────────────────

    /** URLs of the other saved playlists shown together with the active one. */
    fun extraUrls(c: Context): List<String> {
        init(c)
        val keys = MultiLogic.decodeKeys(prefs(c).getString("multi", ""))
        return lists.filterIndexed { i, pl -> i != active && pl.url.trim().hashCode() in keys }.map { it.url }
    }

    /** Position of playlist [i] among the shown sources, -1 when it is not shown. */
    fun shownIndex(i: Int): Int {
        val u = lists.getOrNull(i)?.url ?: return -1
        if (u == primaryUrl) return 0
        return extras.indexOfFirst { it.first == u }.let { if (it < 0) -1 else it + 1 }
    }

    fun inSource(i: Item, k: Int): Boolean = merged.inSource(i, k)

    /** The entry of source [k] with the same kind, title and year. */
    fun twin(i: Item, k: Int): Item? = merged.items.firstOrNull { it.src == k && it.mk == i.mk }

    fun unfilteredChannels(): List<Item> = rawChannels

    /** Shows every saved playlist together with the active one. */
    suspend fun showAll() {
        val c = app ?: return
        prefs(c).edit().putString("multi", MultiLogic.encodeKeys(lists.map { it.url.trim().hashCode() })).apply()
        applyMulti(c)
    }

    suspend fun applyMulti(c: Context) {
        // Passing false leaves loading unfinished, unlike the final call with true.
        loadExtras(c, false)
    }

    suspend fun switchTo(c: Context, i: Int): Boolean {
        init(c)
        val pl = lists.getOrNull(i) ?: return false
        activate(c, i)
        return load(c, pl.url, false)
    }

    fun xtreamApi(): XtreamApi = XtreamApi(client, UA).also { it.onPhase = { p -> phase = p } }

    // ── loading ──────────────────────────────────────────────────────────

    /**
     * Loads [url]: the copy on this device first (when [blocking]), then the network. With
     * [userInitiated] the playlist is saved and made active once it loaded. Returns false on failure
     * without any channels to show; [error] holds the message.
     */
    suspend fun load(c: Context, url: String, userInitiated: Boolean, blocking: Boolean = true): Boolean =
        withContext(Dispatchers.IO) {
            init(c)
            loadJob = currentCoroutineContext()[Job]
            error = null; downloadDone = false; phase = "Playlist wird geladen …"
            val u = PlaylistLogic.normalizeUrl(url)
            if (u == null) {
                error = PlaylistLogic.friendlyError(IllegalArgumentException(url))
                return@withContext false
            }
            pendingUrl = u
            if (userInitiated) prefs(c).edit().putString("pending", LoadLogic.started(null, u, false).encode()).apply()
            var usedCache = u == primaryUrl && primaryItems.isNotEmpty()
            if (!usedCache && blocking) usedCache = loadInnerLocal(c, u, false, true) != null
            val before = if (usedCache) sig(primaryItems) else 0L
            try {
                loadInnerOk(c, u, askNext || !usedCache, askNext, before, usedCache, userInitiated)
            } finally {
                if (!u.startsWith("file:")) dlFile(c, u).delete()
            }
        }

    /** Laedt die Playlist von [u] aus dem lokalen Speicher. */
    private suspend fun loadInnerLocal(c: Context, u: String, detectLang: Boolean, runMerge: Boolean): Local? =
        fromLocal(c, u, detectLang, runMerge)

    /** Laedt die Playlist von [u] herunter, baut sie auf, speichert sie und zeigt sie an.
     * Gibt bei Erfolg true zurueck, bei einem Fehler [usedCache]. Ein Abbruch wird weitergeworfen. */
    private suspend fun loadInnerOk(
        c: Context, u: String, ask: Boolean, forceAsk: Boolean,
        before: Long, usedCache: Boolean, save: Boolean,
    ): Boolean {
        return try {
            val (path, enc) = downloadWithRetry(c, u)
            val gz = tmp(gzFile(c, u))
            val built = build(c, path, false, enc, ask, gz, forceAsk)
            val parsed = built.parsed
            if (parsed.counts.isEmpty()) throw PlaylistError("Keine Sender in der Playlist gefunden.")
            downloadDone = true
            val epg = epgFor(u, parsed.epgUrls)
            phase = "Kategorien werden sortiert …"
            val order = fetchOrder(u)
            phase = "Playlist wird gespeichert …"
            writeCache(c, u, parsed.items, epg, order, parsed.counts, parsed.bytes, built.hidden)
            Catchup.saveParsed(c, u, parsed.catchup)
            // The temporary gz file is committed only after the cache and catchup data are written.
            commitGz(c, u, gz)
            // Unveraenderte Sender: nur Zusatzdaten aktualisieren statt alles neu anzuzeigen.
            if (sig(parsed.items) == before && usedCache && built.hidden == shownHidden) {
                primaryEpg = epg; primaryOrder = order; langCounts = parsed.counts
                langBytes = parsed.bytes; restartCatchup(c)
            } else {
                show(c, u, parsed.items, epg, order, parsed.counts, parsed.bytes, built.hidden)
            }
            loadExtras(c, true)
            if (save) finishSave(c, u)
            askNext = false
            true
        } catch (t: CancellationException) {
            if (save) failPending(c, "Laden abgebrochen. Deine Angaben bleiben gespeichert.")
            throw t
        } catch (oom: OutOfMemoryError) {
            // Beim naechsten Laden erneut nach der Auswahl fragen.
            askNext = true
            if (save) failPending(c, "Die gewählten Inhalte sind zu groß für den Speicher dieses Geräts. Bitte weniger Sprachen wählen.")
            if (rawChannels.isEmpty() || save) error = "Die gewählten Inhalte sind zu groß für den Speicher dieses Geräts. Bitte weniger Sprachen wählen."
            usedCache
        } catch (e: Exception) {
            // Failures that happen after cancellation are rethrown as cancellation rather than shown
            // as errors.
            if (cancelled()) {
                if (save) failPending(c, "Laden abgebrochen. Deine Angaben bleiben gespeichert.")
                throw CancellationException("abgebrochen")
            }
            dropRaw(c, u)
            val detail = if (e is ParseStop) "Die gewählten Inhalte sind zu groß für den Speicher dieses Geräts. Bitte weniger Sprachen wählen." else PlaylistLogic.friendlyError(e)
            // ParseStop counts as too large, like out-of-memory.
            if (e is ParseStop) askNext = true
            // Errors are shown only when rawChannels is empty or on save, so existing channels stay
            // visible.
            if (rawChannels.isEmpty() || save) error = detail
            if (save) failPending(c, detail)
            // A failure still reports true if cached data was used.
            usedCache
        }
    }

    /** Downloads and re-parses the playlist into the cache; returns whether the cache was updated. */
    suspend fun refreshCacheOnly(c: Context, u: String): Boolean {
        return try {
            val (raw, charset) = downloadWithRetry(c, u)
            val rawGz = tmp(gzFile(c, u))
            val parsed = build(c, raw, false, charset, detectLang = false, rawGz = rawGz)
            // Nothing parsed counts as a failure, and the existing cache and gz stay untouched.
            if (parsed.parsed.counts.isEmpty()) return false
            writeCache(c, u, parsed.parsed.items, epgFor(u, parsed.parsed.epgUrls), fetchOrder(u), parsed.parsed.counts, parsed.parsed.bytes, parsed.hidden)
            Catchup.saveParsed(c, u, parsed.parsed.catchup)
            // Committed last, so the new gz replaces the old only after the cache and catch-up writes
            // succeed.
            commitGz(c, u, rawGz)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            dropRaw(c, u)
            false
        } catch (_: OutOfMemoryError) {
            dropRaw(c, u)
            false
        } finally {
            dlFile(c, u).takeIf { !u.startsWith("file:") }?.delete()
        }
    }

    /** Re-filters the saved playlist by the language choice from its raw copy; false when there is none. */
    suspend fun reapplyLanguages(c: Context): Boolean {
        val u = savedUrl(c) ?: return false
        // Re-detects languages from the local copy without running the merge step.
        val l = fromLocal(c, u, detectLang = true, runMerge = false) ?: return false
        show(c, u, l.items, l.epg, l.order, l.counts, l.bytes, l.hidden)
        // Reloads the extras without forcing; failures are returned, cancellation is rethrown.
        return runCatching { loadExtras(c, force = false) }
            .onFailure { if (it is CancellationException) throw it }.isSuccess
    }

    /**
     * Reads [u] from this device: the binary cache, or with [detectLang] (or when the cache lacks a
     * language now chosen) the raw copy parsed again with the current language choice. [runMerge]
     * shows the result. Null when nothing is stored.
     */
    private suspend fun fromLocal(c: Context, u: String, detectLang: Boolean, runMerge: Boolean): Local? = withContext(Dispatchers.IO) {
        val want = LangFilter.hidden
        val cached = runCatching { cacheFile(c, u).inputStream().buffered().use { PlaylistCacheIO.read(it, u, want) } }.getOrNull()
        val l = if (cached != null && !detectLang && (cached.hidden ?: emptySet()).all { it in want }) {
            Local(cached.items, cached.epg, cached.order, cached.counts, cached.bytes, want)
        } else {
            val gz = gzFile(c, u)
            if (!gz.exists()) return@withContext null
            val b = runCatching { build(c, gz, true, "UTF-8", false, null) }.getOrNull() ?: return@withContext null
            val p = b.parsed
            val order = cached?.order ?: emptyMap()
            writeCache(c, u, p.items, epgFor(u, p.epgUrls), order, p.counts, p.bytes, b.hidden)
            Catchup.saveParsed(c, u, p.catchup)
            Local(p.items, epgFor(u, p.epgUrls), order, p.counts, p.bytes, b.hidden)
        }
        if (runMerge) show(c, u, l.items, l.epg, l.order, l.counts, l.bytes, l.hidden)
        l
    }

    /** Loads the extra playlists ([force]: fresh from the network) and shows them with the primary one. */
    suspend fun loadExtras(c: Context, force: Boolean) {
        val urls = extraUrls(c)
        extras = urls.mapNotNull { x ->
            if (force) refreshCacheOnly(c, x)
            (fromLocal(c, x, false, false) ?: if (!force && refreshCacheOnly(c, x)) fromLocal(c, x, false, false) else null)
                ?.let { x to it }
        }
        publish(c)
    }

    private fun show(
        c: Context, u: String, items: List<Item>, epg: List<String>, order: Map<String, Int>,
        counts: Map<String, Int>, bytes: Map<String, Long>, hidden: Set<String>,
    ) {
        primaryUrl = u; primaryItems = items; primaryEpg = epg; primaryOrder = order
        langCounts = counts; langBytes = bytes; shownHidden = hidden
        if (lists.none { it.url == u }) extras = emptyList()
        publish(c)
    }

    /** Merges the shown sources into [channels] and restarts catch-up for them. */
    private fun publish(c: Context) {
        val names = listOf(nameOf(primaryUrl)) + extras.map { nameOf(it.first) }
        merged = MultiLogic.merge(listOf(primaryItems) + extras.map { it.second.items }, names)
        rawChannels = merged.visible()
        refilter()
        sourceNames = names
        LazySeries.clear()
        restartCatchup(c)
        Xmltv.start(c, primaryEpg + extras.flatMap { it.second.epg }, rawChannels)
    }

    /** [channels]: the shown items without ignored groups and, while the switch is on, without adult content. */
    fun refilter() {
        val l = IgnoredGroups.filter(rawChannels)
        channels = if (Parental.hideAdult) Parental.filter(l) else l
    }

    private fun restartCatchup(c: Context) =
        Catchup.startAll(c, listOf(primaryUrl to primaryItems) + extras.map { it.first to it.second.items })

    private fun finishSave(c: Context, u: String) {
        var i = lists.indexOfFirst { it.url == u }
        if (i < 0) { lists += PL(nameFor(u), u); i = lists.lastIndex }
        active = i
        saveLists(c)
        prefs(c).edit().remove("pending").apply()
    }

    private fun failPending(c: Context, msg: String) {
        error = msg
        prefs(c).edit().putString("pending", LoadLogic.Pending(pendingUrl, LoadLogic.FAILED, 1, msg).encode()).apply()
    }

    private fun cancelled(): Boolean = loadJob?.isCancelled == true

    private fun checkLoad() {
        if (cancelled()) throw CancellationException("abgebrochen")
        // Heap over 90 % of its maximum: stop before an out-of-memory error.
        val rt = Runtime.getRuntime()
        if (rt.totalMemory() - rt.freeMemory() > rt.maxMemory() * .9) throw ParseStop("Speicher knapp")
    }

    // Covers all an item shows (title, group, logo, year, episodes, …), so a renamed entry or a new episode is shown.
    private fun sig(items: List<Item>): Long = items.fold(items.size.toLong()) { h, i -> h * 31 + i.hashCode() }

    // ── files ────────────────────────────────────────────────────────────

    private fun key(u: String) = u.trim().hashCode()
    private fun cacheFile(c: Context, u: String) = File(c.filesDir, "pl_${key(u)}.idx")
    private fun gzFile(c: Context, u: String) = File(c.filesDir, "pl_${key(u)}.m3u.gz")
    private fun dlFile(c: Context, u: String) = File(c.cacheDir, "pl_${key(u)}.part")
    private fun tmp(f: File) = File(f.path + ".tmp")

    private fun commitGz(c: Context, u: String, gz: File) { val f = gzFile(c, u); f.delete(); gz.renameTo(f) }

    private fun dropRaw(c: Context, u: String) { tmp(gzFile(c, u)).delete() }

    private fun writeCache(
        c: Context, u: String, items: List<Item>, epg: List<String>, order: Map<String, Int>,
        counts: Map<String, Int>, bytes: Map<String, Long>, hidden: Set<String>,
    ) {
        val f = cacheFile(c, u); val t = tmp(f)
        t.outputStream().buffered().use { PlaylistCacheIO.write(it, u, items, epg, order, counts, bytes, hidden) }
        f.delete(); t.renameTo(f)
    }

    private fun epgFor(u: String, urls: List<String>): List<String> = urls.filter { it.startsWith("http") }.distinct()

    /** Category order of an Xtream account as the provider lists it; empty for other sources. */
    private fun fetchOrder(u: String): Map<String, Int> {
        val a = XtreamLogic.fromUrl(u) ?: return emptyMap()
        val out = LinkedHashMap<String, Int>()
        for (action in listOf("get_live_categories", "get_vod_categories", "get_series_categories")) runCatching {
            val arr = client.newCall(Request.Builder().url(XtreamLogic.api(a, action)).header("User-Agent", UA).build())
                .execute().use { JSONArray(it.body?.string().orEmpty()) }
            for (i in 0 until arr.length()) arr.optJSONObject(i)?.optString("category_name")?.trim()
                ?.takeIf { it.isNotEmpty() }?.let { out.getOrPut(it) { out.size } }
        }
        return out
    }

    /** Raw playlist file and its charset; transient failures are tried three times. */
    private suspend fun downloadWithRetry(c: Context, u: String): Pair<File, String> {
        var attempt = 0
        while (true) {
            try {
                return download(c, u)
            } catch (e: Exception) {
                if (e is CancellationException || !PlaylistLogic.retryable(e) || ++attempt >= 3) throw e
                delay(1500L * attempt)
            }
        }
    }

    private fun download(c: Context, u: String): Pair<File, String> {
        if (u.startsWith("file:")) return File(Uri.parse(u).path ?: "") .also { if (!it.exists()) throw PlaylistError("Die Datei wurde nicht gefunden.") } to "UTF-8"
        val f = dlFile(c, u)
        StalkerLogic.parse(u)?.let { src ->
            f.bufferedWriter().use { StalkerApi.write(src, it, { p -> phase = p }, ::checkLoad) }
            return f to "UTF-8"
        }
        XtreamLogic.fromUrl(u)?.let { a ->
            f.bufferedWriter().use { xtreamApi().also { x -> x.check = ::checkLoad }.write(a, it) }
            return f to "UTF-8"
        }
        client.newCall(Request.Builder().url(u).header("User-Agent", UA).build()).execute().use { r ->
            if (!r.isSuccessful) throw PlaylistError(PlaylistLogic.httpError(r.code))
            val body = r.body ?: throw PlaylistError("Keine Sender in der Playlist gefunden.")
            CountingStream(body.byteStream()) { n -> phase = "Playlist wird geladen (${n / (1 shl 20)} MB) …" }
                .use { inp -> f.outputStream().use { inp.copyTo(it) } }
            return f to (body.contentType()?.charset()?.name() ?: "UTF-8")
        }
    }

    /**
     * Parses the raw file ([gzipped]: the stored copy) with the hidden languages; a copy is written
     * to [rawGz]. [detectLang] (or [forceAsk]) narrows the languages when the whole list would not
     * fit the heap budget.
     */
    private suspend fun build(
        c: Context, raw: File, gzipped: Boolean, charset: String,
        detectLang: Boolean, rawGz: File?, forceAsk: Boolean = false,
    ): Built = withContext(Dispatchers.IO) {
        fun open() = (if (gzipped) GZIPInputStream(raw.inputStream()) else raw.inputStream())
            .reader(runCatching { Charset.forName(charset) }.getOrDefault(Charsets.UTF_8))
        var hidden = LangFilter.hidden
        if (detectLang || forceAsk) {
            val scan = M3uParser.scanStream(open(), ::checkLoad)
            val budget = LoadLogic.budget(Runtime.getRuntime().maxMemory())
            if (forceAsk || !LoadLogic.fits(scan.bytes, hidden, budget)) {
                val keep = LoadLogic.preselect(scan.counts, scan.bytes, LoadLogic.langCodeOf(Locale.getDefault().language), budget)
                if (keep.isNotEmpty()) { hidden = scan.counts.keys - keep; LangFilter.set(c, hidden) }
            }
        }
        val copy = rawGz?.let { FastGzip(it.outputStream()).writer(Charsets.UTF_8) }
        val parsed = try {
            val r = open()
            M3uParser.parseStream(if (copy != null) TeeReader(r, copy) else r, hidden, ::checkLoad)
        } finally { copy?.close() }
        Built(parsed, hidden)
    }
}
