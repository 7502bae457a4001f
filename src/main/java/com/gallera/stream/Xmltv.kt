/*
 * Downloads XMLTV guides on a background coroutine and keeps only the programmes of the playlist's
 * live channels that fall in a time window around now. The results go into a shared map, and
 * UI-observable status fields report progress. start collects the sources and wanted ids, cancels
 * any running load and launches a new one. That load streams each source through parse into a
 * local map and replaces progs only after every source has been tried. forChannel and has read
 * progs by lowercased id, and truncated is reset at the start of each load.
 */
package com.gallera.stream

import android.content.Context
import android.util.Xml
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

/**
 * Loads XMLTV guides and keeps the programmes of the playlist's live channels,
 * keyed by lowercase tvg-id.
 */
object Xmltv {
    /**
     * Compose state, so UI reading it recomposes when the background load writes a new message.
     */
    var status by mutableStateOf("Noch nicht geladen")
    var channelCount by mutableStateOf(0)

    // channel key (lowercase) -> sorted programmes
    internal val progs = ConcurrentHashMap<String, List<EpgEntry>>()
    /**
     * Only one load is meant to run: start cancels this job before launching the next.
     */
    private var job: Job? = null
    private val client: OkHttpClient = Net.withTimeouts(20, 180)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun prefs(c: Context) = c.getSharedPreferences("gallera_epg", Context.MODE_PRIVATE)
    fun customUrl(c: Context) = prefs(c).getString("custom", "") ?: ""
    fun setCustom(c: Context, u: String) { prefs(c).edit().putString("custom", u.trim()).apply() }

    /** Start (or restart) loading from the given EPG sources, for the given live items. */
    fun start(c: Context, urls: List<String>, items: List<Item>, delayMs: Long = 0) {
        // The stored custom address is always appended; blank or non-http entries are dropped, and
        // distinct makes a source listed twice be fetched only once.
        val all = (urls + listOf(customUrl(c))).filter { it.startsWith("http") }.distinct()
        if (all.isEmpty()) { status = "Keine EPG-Adresse gefunden"; return }
        val wanted = items.filter { it.kind == Kind.LIVE }
            .mapNotNull { it.tvgId }.map { it.lowercase() }.toSet()
        if (wanted.isEmpty()) { status = "Playlist enthält keine Sender-IDs (tvg-id)"; return }

        // Cancelling first keeps an older load from overwriting progs afterwards; the ensureActive
        // calls below let cancellation stop it between sources.
        job?.cancel()
        job = scope.launch {
            if (delayMs > 0) delay(delayMs)
            status = "Wird geladen …"
            // Results gather here, so readers keep seeing the previous guide until every source
            // has been parsed.
            val acc = HashMap<String, MutableList<EpgEntry>>()
            truncated = false
            var err: String? = null
            // tvg-id -> days of history to keep: only for channels with catch-up.
            val past = HashMap<String, Int>()
            for (it in items) {
                val tid = it.tvgId ?: continue
                // History is capped at 7 days, and if several items share a tvg-id the largest
                // wins, e.g. 3 and 10 give max(3, 7) = 7.
                Catchup.of(it)?.let { info -> past[tid.lowercase()] = maxOf(past[tid.lowercase()] ?: 0, info.days.coerceAtMost(7)) }
            }
            for (u in all) {
                ensureActive()
                // A failing source does not stop the others; only the last error is kept, and it
                // is shown only when no programmes arrived.
                try { parse(u, wanted, acc, past) } catch (e: Exception) { err = if (e is PlaylistError) e.message else e.javaClass.simpleName }
            }
            ensureActive()
            progs.clear()
            // Sorting by start is needed because several sources and the file order may interleave
            // entries of one channel.
            acc.forEach { (k, list) -> progs[k] = list.sortedBy { it.start } }
            channelCount = progs.size
            status = if (progs.isEmpty()) "Keine Programmdaten erhalten (${err ?: "leer"})"
                     else if (truncated) "Geladen: ${progs.size} Sender mit Programm (gekürzt, Speicher knapp)"
                     else "Geladen: ${progs.size} Sender mit Programm"
        }
    }

    private fun parseTime(s: String?): Long? = xmltvTime(s)

    fun forChannel(id: String?): List<EpgEntry> =
        if (id == null) emptyList() else progs[id.lowercase()] ?: emptyList()

    fun has(id: String?): Boolean = id != null && progs.containsKey(id.lowercase())

    private const val MAX_PER_CHANNEL = 80
    private const val MAX_DESC = 400

    /**
     * Cuts at the last space at or before index 400 if that lies past 200, otherwise hard at 400.
     * A 500-character text whose last such space is at 150 is cut at 400.
     */
    private fun shortDesc(d: String): String =
        if (d.length <= MAX_DESC) d
        else d.substring(0, d.lastIndexOf(' ', MAX_DESC).let { if (it > 200) it else MAX_DESC }) + " …"

    @Volatile internal var truncated = false

    internal fun parse(url: String, wanted: Set<String>, out: HashMap<String, MutableList<EpgEntry>>, past: Map<String, Int> = emptyMap()) {
        val req = Request.Builder().url(url).build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw PlaylistError("HTTP ${resp.code}")
            val body = resp.body ?: throw PlaylistError("leer")
            // Transparently gunzip a gzipped XMLTV stream.
            val src = body.byteStream().buffered()
            // mark/reset peeks at the first two bytes without consuming them; 0x1f 0x8b is the
            // gzip magic number.
            src.mark(2)
            val b0 = src.read(); val b1 = src.read(); src.reset()
            val stream = if (b0 == 0x1f && b1 == 0x8b) GZIPInputStream(src) else src
            val parser = Xml.newPullParser()
            parser.setInput(stream, null)
            // Seconds, matching the 3600/86400 window constants below.
            val now = System.currentTimeMillis() / 1000
            val pool = StringPool()  // dedupe repeated titles
            var n = 0
            var ev = parser.getEventType()
            while (ev != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.START_TAG && parser.getName() == "programme") {
                    val ch = parser.getAttributeValue(null, "channel")?.lowercase()
                    val s = parseTime(parser.getAttributeValue(null, "start"))
                    val e = parseTime(parser.getAttributeValue(null, "stop"))
                    // Most channels keep from 1h in the past up to now+36h; catch-up
                    // ones widen the lower bound to cover their kept history.
                    val catchDays = if (ch != null) (past[ch] ?: 0) else 0
                    // A channel keeping 3 days looks back 259200 s, others 3600 s; the look-ahead
                    // is 129600 s.
                    val windowPast = if (catchDays > 0) catchDays * 86400L else 3600L
                    // A programme is kept when it overlaps the window: it ends after the lower
                    // bound and starts before the upper one.
                    val keepCatch = ch != null && ch in wanted && s != null && e != null
                        && e > now - windowPast && s < now + 36 * 3600
                        && epgSane(s, e) // skip implausible slots
                    // Read title/desc up to the end of this programme element.
                    var t = ""; var d = ""
                    // Children are consumed up to the closing programme tag even for skipped
                    // programmes, so the outer loop resumes after this element; only the first
                    // title and desc count.
                    var txt = parser.next()
                    while (!(txt == XmlPullParser.END_TAG && parser.getName() == "programme")
                        && txt != XmlPullParser.END_DOCUMENT) {
                        if (txt == XmlPullParser.START_TAG) {
                            when (parser.getName()) {
                                "title" -> if (t.isEmpty()) t = parser.nextText()
                                "desc" -> if (d.isEmpty()) d = parser.nextText()
                            }
                        }
                        txt = parser.next()
                    }
                    if (keepCatch) {
                        val list = out.getOrPut(ch!!) { ArrayList() }
                        // Catch-up channels get 48 extra slots per kept day; never unbounded.
                        if (list.size < catchDays * 48 + MAX_PER_CHANNEL)
                            list.add(EpgEntry(pool.of(t), shortDesc(d), s!!, e!!))
                    }
                    // n counts every programme read. Every 5000 the heap is checked, and if it is
                    // tight this source stops early and the load is marked truncated.
                    if (++n % 5000 == 0 && Mem.heapTight(0.7)) { truncated = true; break }
                }
                ev = parser.next()
            }
        }
    }
}
