package com.gallera.stream

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject

/**
 * Catch-up / archive state, cached per playlist as a sidecar file (`pl_<hash>.cu`).
 * Xtreme archives are refreshed at most once per 24 h and published through [apply].
 */
object Catchup {

    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope for later starts.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = Net.withTimeouts(15, 90)
    private var job: Job? = null
    private const val REFRESH_MS = 24 * 60 * 60 * 1000L

    @Volatile private var map: Map<String, CatchupInfo> = emptyMap()
    @Volatile var zone: TimeZone = TimeZone.getDefault()
        private set

    /** Bumped on every [apply] so readers redraw when the archive map changes. */
    var version by mutableIntStateOf(0)
        private set
    var count by mutableIntStateOf(0)
        private set

    /** host → timezone for Xtreme sources that shipped one (empty on M3U-only). Lets a
     *  mixed playlist read each channel's provider zone instead of one global guess. */
    @Volatile private var zones: Map<String, TimeZone> = emptyMap()

    /**
     * Only live channels carry catch-up; VOD and series ids never match.
     */
    fun of(item: Item?): CatchupInfo? = if (item?.kind == Kind.LIVE) map[item.id] else null
    fun has(item: Item?): Boolean = of(item) != null

    /** Longest archive among [list]. 0 when no archive. */
    fun maxDays(list: List<Item>): Int {
        if (map.isEmpty()) return 0
        var d = 0
        for (it in list) map[it.id]?.let { info -> if (info.days > d) d = info.days }
        return d
    }

    /** A past program is playable iff its channel archives it. */
    fun canPlay(item: Item?, e: EpgEntry, now: Long = System.currentTimeMillis() / 1000): Boolean =
        CatchupLogic.canPlay(of(item), e.start, e.end, now)

    /** Direct archive URL for a past program, or null. */
    fun urlFor(item: Item, e: EpgEntry, now: Long = System.currentTimeMillis() / 1000): String? {
        val info = of(item) ?: return null
        if (!CatchupLogic.canPlay(info, e.start, e.end, now)) return null
        return CatchupLogic.url(info, item.url, e.start, e.end, now, zoneFor(item.url))
    }

    // ── persistence (sidecar) ────────────────────
    fun file(c: Context, url: String): File = File(c.filesDir, "pl_${url.trim().hashCode()}.cu")

    /** Loaded sidecar. xtAt gates the background Xtreme refresh; tz is kept as a raw string. */
    private class Saved(
        val m3u: Map<String, CatchupInfo>,
        val xt: Map<String, Int>,  // xtream stream_id → supported days
        val tz: String?,           // server timezone, null on M3U-only / never checked
        val xtAt: Long,            // ms of last xtream archive fetch (0 = never)
    )

    private fun read(c: Context, url: String): Saved {
        val f = file(c, url)
        if (!f.exists()) return Saved(emptyMap(), emptyMap(), null, 0)
        return try {
            var section = ""; var tz: String? = null; var at = 0L
            val m3u = StringBuilder(); val xt = HashMap<String, Int>()
            f.forEachLine { line ->
                when {
                    line.startsWith("#tz\t") -> tz = line.substring(4).takeIf { it.isNotBlank() }
                    // A missing or unparsable timestamp reads as 0, which makes the Xtreme refresh
                    // due.
                    line.startsWith("#xt\t") -> at = line.substring(4).toLongOrNull() ?: 0L
                    // Lines before the first section header, such as the "#cu1" marker, match no
                    // branch and are ignored.
                    line == "[m]" || line == "[x]" -> section = line
                    section == "[m]" -> m3u.append(line).append('\n')  // body is one-row-per-line
                    // Malformed [x] rows, meaning rows without exactly two fields or with a
                    // non-numeric day count, are dropped.
                    section == "[x]" -> line.split('\t').let { if (it.size == 2) it[1].toIntOrNull()?.let { d -> xt[it[0]] = d } }
                }
            }
            Saved(CatchupLogic.decode(m3u.toString()), xt, tz, at)
        } catch (_: Exception) { Saved(emptyMap(), emptyMap(), null, 0) }
    }

    // Writes to a temp file first, then swaps it in place of the old sidecar.
    private fun write(c: Context, url: String, s: Saved) {
        try {
            val f = file(c, url); val tmp = File(f.path + ".tmp")
            tmp.bufferedWriter().use { out ->
                out.write("#cu1\n")
                if (s.tz != null) out.write("#tz\t${s.tz}\n")
                out.write("#xt\t${s.xtAt}\n")
                out.write("[m]\n")
                out.write(CatchupLogic.encode(s.m3u))
                out.write("[x]\n")
                for ((id, d) in s.xt) out.write("$id\t$d\n")
            }
            // The temp file is fully written and closed before it replaces the sidecar. Any
            // failure leaves the sidecar untouched or missing and is ignored.
            f.delete(); tmp.renameTo(f)
        } catch (_: Exception) { }
    }

    /** After a fresh parse: store the new m3u map, keeping the existing xtream part,
     *  tz and xtAt from the current sidecar. */
    fun saveParsed(c: Context, url: String, m3u: Map<String, CatchupInfo>) {
        // Read first so the Xtreme part, zone and fetch time survive an M3U re-parse.
        val old = read(c, url)
        write(c, url, Saved(m3u, old.xt, old.tz, old.xtAt))
    }

    fun delete(c: Context, url: String) { runCatching { file(c, url).delete() } }

    // ── startup: publish instantly, refresh Xtreme archives in the background ──
    fun start(c: Context, url: String, items: List<Item>) = startAll(c, listOf(url to items))

    fun startAll(c: Context, sources: List<Pair<String, List<Item>>>) {
        val app = c.applicationContext
        // Cancel the previous refresh so its closure over the old sources cannot publish a stale
        // map over this one.
        job?.cancel()
        // Per-source live index + cached data + discovered xtream credential.
        class Src(val url: String, val saved: Saved, val live: HashMap<String, String>, val x: XtreamLive?)
        val srcs = sources.map { (u, items) ->
            val saved = read(app, u)
            val live = HashMap<String, String>()
            for (it in items) if (it.kind == Kind.LIVE) live[it.id] = it.url
            Src(u, saved, live, live.values.firstNotNullOfOrNull(CatchupLogic::xtreamLive))
        }
        val maps = srcs.map { CatchupLogic.merge(it.live, it.saved.xt, it.saved.m3u) }.toMutableList()
        val zones = srcs.map { it.saved.tz }.toMutableList()
        fun publish() {
            val merged = HashMap<String, CatchupInfo>()
            maps.forEach { merged.putAll(it) }
            val zmap = HashMap<String, TimeZone>()
            srcs.forEachIndexed { i, s ->
                val z = zones[i]; val h = s.x?.host
                // Only sources with both a stored zone and an Xtreme host get an entry. All others
                // use the global zone.
                if (z != null && h != null) zmap[h] = TimeZone.getTimeZone(z)
            }
            this.zones = zmap
            // The global zone comes from the first source only. A null there falls back to the
            // device default.
            apply(merged, zones.firstOrNull())
        }
        publish()  // instant: M3U-from-file catch-up + any persisted Xtreme archives

        val due = ArrayList<Int>()
        // A source is due only if it has an Xtreme credential and its last fetch is at least 24 h
        // old. An xtAt of 0 (never fetched or unreadable) is always due.
        for (i in srcs.indices) if (srcs[i].x != null && System.currentTimeMillis() - srcs[i].saved.xtAt >= REFRESH_MS) due.add(i)
        if (due.isEmpty()) return
        job = scope.launch {
            for (i in due) {
                val s = srcs[i]; val x = s.x ?: continue
                val api = "${x.host}/player_api.php?username=${x.user}&password=${x.pass}"
                // If server_info fails, keep the previously stored zone rather than dropping it.
                val tz = fetchZone(api) ?: s.saved.tz
                val fetched = fetchArchive("$api&action=get_live_streams")
                ensureActive()
                // On failure xtAt is set to now minus 24 h plus 6 h, so the 24 h due check below
                // fires again about six hours later. Example: a fetch fails at hour 0 and the
                // source is due again at hour 6.
                if (fetched == null) {
                    // Couldn't reach / parse the archive listing — keep the cached [x]
                    // and retry in six hours instead of on every launch.
                    write(app, s.url, Saved(s.saved.m3u, s.saved.xt, s.saved.tz, System.currentTimeMillis() - REFRESH_MS + 6L * 60 * 60 * 1000))
                    continue
                }
                write(app, s.url, Saved(s.saved.m3u, fetched, tz, System.currentTimeMillis()))
                // Publish after each source so finished sources appear without waiting for the
                // slower ones.
                maps[i] = CatchupLogic.merge(s.live, fetched, s.saved.m3u); zones[i] = tz; publish()
            }
        }
    }

    /** Stream id → tv_archive_duration for live streams with archive > 0. */
    private fun fetchArchive(url: String): Map<String, Int>? = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { r ->
            if (!r.isSuccessful) return@use null   // null → caller backs off, keeps cached [x]
            val out = HashMap<String, Int>()
            // Stream the listing rather than loading it whole.
            JsonReader(r.body!!.charStream()).use { j ->
                if (j.peek() != JsonToken.BEGIN_ARRAY) return@use null
                j.beginArray()
                while (j.hasNext()) {
                    // Non-object array entries are skipped instead of failing the whole listing.
                    if (j.peek() != JsonToken.BEGIN_OBJECT) { j.skipValue(); continue }
                    j.beginObject(); var arch = 0; var dur = 0; var sid: String? = null
                    while (j.hasNext()) when (j.nextName()) {
                        "tv_archive" -> arch = CatchupLogic.apiInt(str(j))
                        "tv_archive_duration" -> dur = CatchupLogic.apiInt(str(j))
                        "stream_id" -> sid = str(j)
                        else -> j.skipValue()
                    }
                    j.endObject()
                    // A channel flagged for archive but with no positive duration is given 3 days,
                    // so it still counts as archived.
                    if (sid != null && arch > 0) out[sid] = dur.takeIf { it > 0 } ?: 3
                }
                j.endArray()
                out
            }
        }
    } catch (_: Exception) { null }

    /** A scalar value as a String, whether the provider quoted it or not (get_live_streams
     *  mixes both). Numbers come back raw, booleans as 1/0, a null value as null. */
    private fun str(j: JsonReader): String? = when (j.peek()) {
        JsonToken.NULL -> { j.nextNull(); null }
        // For NUMBER tokens nextString returns the literal text, so ids like 123 and "123" map to
        // the same key.
        JsonToken.STRING, JsonToken.NUMBER -> j.nextString()
        JsonToken.BOOLEAN -> if (j.nextBoolean()) "1" else "0"
        else -> { j.skipValue(); null }
    }

    /** Provider server timezone from `server_info`, or null when missing or not a zone id. */
    private fun fetchZone(api: String): String? = try {
        // Only ids containing "/" or exactly "UTC" are accepted. TimeZone.getTimeZone returns GMT
        // for unknown ids, which would silently shift every archive time.
        client.newCall(Request.Builder().url(api).build()).execute().use { r ->
            if (!r.isSuccessful) return@use null
            (JSONObject(r.body?.string().orEmpty()).optJSONObject("server_info"))
                ?.optString("timezone")?.takeIf { "/" in it || it == "UTC" }
        }
    } catch (_: Exception) { null }

    private fun zoneFor(url: String): TimeZone {
        // Without provider zones every channel uses the global zone.
        if (zones.isEmpty()) return zone   // M3U-only / no provider zones
        return CatchupLogic.xtreamLive(url)?.host?.let { zones[it] } ?: zone
    }

    private fun apply(m: Map<String, CatchupInfo>, tz: String?) {
        map = m
        zone = tz?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        count = m.size; version++
    }
}
