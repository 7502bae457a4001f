package com.gallera.stream

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Pure catch-up logic (no Android types). Decides WHETHER a programme can be replayed and
 * builds the WATCH URL.
 *
 * A programme is playable only if its start is inside the archive window (catchup-days).
 */
object CatchupLogic {

    // ── Modes (persisted as ints by encode) ───────────────────────────────────
    const val XC = 1
    const val DEFAULT = 2          // source template, Xtream timeshift, or query shift
    const val APPEND = 3           // user tokens added to the watch URL
    const val SHIFT = 4            // ?utc=…&lutc=… against the BASE url
    const val FLUSSONIC = 5

    /** Upper bound on archive days. */
    const val MAX_DAYS = 14
    /** Default replay window when `catchup-days` is omitted. */
    const val DEFAULT_DAYS = 3

    /** Extracts Xtream creds from a `/user/pass/id.ext` (or `/live/user/pass/id.ext`) live URL. */
    fun xtreamLive(url: String): XtreamLive? {
        // Optional /live/, optional port, optional .ext suffix, then optional query tokens.
        val m = Regex("^(https?://[^/]+)/(?:live/)?([^/]+)/([^/]+)/(\\d+)(?:\\.(\\w+))?(?:\\?.*)?$")
            .find(url.trim()) ?: return null
        // Xtream VOD/series/timeshift paths are not live channel ids.
        if (m.groupValues[2] == "movie" || m.groupValues[2] == "series" || m.groupValues[2] == "timeshift") return null
        // A missing extension defaults to ts.
        return XtreamLive(m.groupValues[1], m.groupValues[2], m.groupValues[3],
            m.groupValues[4], m.groupValues[5].ifEmpty { "ts" })
    }

    fun modeOf(s: String?): Int? = when (s?.trim()?.lowercase(Locale.ROOT)) {
        "xc" -> XC; "default" -> DEFAULT; "timeshift", "shift" -> SHIFT; "append" -> APPEND
        "flussonic", "flussonic-ts", "flussonic-hls", "fs" -> FLUSSONIC
        else -> null
    }

    private val attrCache = HashMap<String, Regex>()
    private fun attr(line: String, key: String): String? {
        val re = synchronized(attrCache) {
            // Requires start-of-line or whitespace before the key and `="` right after it. This
            // keeps `catchup` from matching `catchup-days=` or `tvg-catchup=`. The cache is shared
            // by callers, so access is synchronized.
            attrCache.getOrPut(key) { Regex("(?:^|\\s)${Regex.escape(key)}=\"([^\"]*)\"") }
        }
        return re.find(line)?.groupValues?.get(1)
    }

    /** Cheap pre-filter: does this `#EXTINF` line mention any catch-up attribute at all? */
    fun mentions(line: String): Boolean =
        line.contains("catchup", true) || line.contains("timeshift=", true) || line.contains("tvg-rec=", true)

    /**
     * Reads catch-up from one `#EXTINF` line, falling back to the playlist `#EXTM3U` header.
     * Accepted attributes:
     *  - mode: `catchup=` or `catchup-type=`
     *  - days: `catchup-days=`, `timeshift=`, `tvg-rec=`
     *  - source: `catchup-source=`
     */
    fun fromInfo(line: String, url: String, header: CatchupInfo? = null): CatchupInfo? {
        val hasAnyMarker = mentions(line)
        // Returns null when the line has no marker and there is no header to fall back on.
        if (!hasAnyMarker && header == null) return null
        val nCatchup = if (hasAnyMarker) (attr(line, "catchup") ?: attr(line, "catchup-type")) else null
        val nDays = if (hasAnyMarker)
            (attr(line, "catchup-days") ?: attr(line, "timeshift") ?: attr(line, "tvg-rec")) else null
        val zap = if (hasAnyMarker) attr(line, "catchup-source") else null
        val source = zap.orEmpty()
        // If the line carries no mode, days or source of its own, the header is used as a whole. A
        // days value from the line is never mixed with it.
        val hasChannelDeclaration = nCatchup != null || nDays != null || source.isNotEmpty()
        if (!hasChannelDeclaration) {
            if (header == null) return null
            return finish(header.mode, header.days, header.source, url)
        }
        // Explicit catchup-days=0 / tvg-rec=0 means NO archive for this channel — never inherit
        // the header days over it.
        val declaredDays = nDays?.trim()?.toIntOrNull()
        // A non-numeric days value yields null here and falls back to the header days. Only a
        // parsed zero or negative value disables the channel.
        if (declaredDays != null && declaredDays <= 0) return null

        val mode = modeOf(nCatchup)
            ?: if (source.isNotEmpty()) DEFAULT
            else header?.mode
            ?: -1 // sentinel: unknown but provider opted in — let finish() infer (Xtream/shift)
        val days = declaredDays ?: header?.days ?: DEFAULT_DAYS
        val src = source.ifEmpty { header?.source.orEmpty() }
        return finish(mode, days, src, url)
    }

    // mode <= 0 == type unknown/absent but the provider opted in → Xtream timeshift for
    // Xtream URLs, query shift otherwise.
    private fun finish(mode: Int, days: Int, source: String, url: String): CatchupInfo? {
        if (url.isEmpty()) return CatchupInfo(mode, days.coerceIn(1, MAX_DAYS), source)
        val xtream = xtreamLive(url) != null
        val resolved = if (mode <= 0) (if (xtream) XC else SHIFT) else mode
        // XC needs either an Xtream-shaped URL or a template to build a target, so it is dropped
        // otherwise.
        if (resolved == XC && !xtream && source.isEmpty()) return null
        // DEFAULT without a template on a non-Xtream URL is stored as a plain query shift.
        if (resolved == DEFAULT && source.isEmpty() && !xtream)
            // The source is left empty, so url() takes the query-shift path.
            return CatchupInfo(SHIFT, days.coerceIn(1, MAX_DAYS))
        return CatchupInfo(resolved, days.coerceIn(1, MAX_DAYS), source)
    }

    /**
     * True when a programme that started at [start] (epoch sec) running until [end] is
     * replayable right now: it started at least a minute ago and is no older than the
     * provider's archive.
     */
    fun canPlay(info: CatchupInfo?, start: Long, end: Long, now: Long): Boolean {
        if (info == null || info.days <= 0 || end <= start) return false
        // Programmes starting less than 60 seconds before now are rejected.
        if (start > now - 60) return false                       // must have started a minute ago
        // The window is counted back from now plus 30 minutes of grace. With days=3 and
        // now=1,000,000 the earliest allowed start is 1,000,000 − 259,200 − 1,800 = 739,000.
        val earliest = now - info.days.toLong() * 86_400L - 1800 // window + 30m grace
        return start >= earliest
    }

    /**
     * Builds the replay URL, or null if this provider mode has no viable replay target.
     */
    fun url(info: CatchupInfo, live: String, start: Long, end: Long, now: Long, zone: TimeZone): String? {
        // A zero or inverted span is clamped to 60 seconds. Path forms then always get a positive
        // duration.
        val dur = (end - start).coerceAtLeast(60L)
        when (info.mode) {
            XC -> {
                if (info.source.isNotEmpty()) return fill(info.source, start, end, now, zone)
                val x = xtreamLive(live) ?: return null
                // Rounds minutes up, so 3601 seconds becomes 61 minutes. dur is at least 60, so
                // this is never 0.
                val min = (dur + 59) / 60
                // Date segment format: Y-m-d:H-M.
                val date = stamp(start, zone)
                // Any extension other than m3u8 is requested as ts.
                val ext = if (x.ext == "m3u8") "m3u8" else "ts"
                return "${x.host}/timeshift/${x.user}/${x.pass}/$min/$date/${x.id}.$ext"
            }
            DEFAULT -> {
                if (info.source.isNotEmpty())
                    return fill(info.source, start, end, now, zone)
                if (xtreamLive(live) != null)       // DEFAULT on an Xtream channel
                    // Re-entering as XC with the same empty source reaches the Xtream timeshift
                    // path.
                    return url(info.copy(mode = XC), live, start, end, now, zone)
                // No template: plain query shift.
                return shift(live, start, now)
            }
            SHIFT -> return shift(live, start, now)
            APPEND -> {
                val tpl = info.source.ifEmpty { "?utc={utc}&lutc={lutc}" }
                val q = fill(tpl, start, end, now, zone)
                // join: base may already carry a query and the Append template commonly
                // begins with ? — re-express that second ? as &.
                val sep = when {
                    !live.contains('?') -> q
                    q.startsWith("?") -> "&" + q.substring(1)
                    else -> q
                }
                return live + sep
            }
            FLUSSONIC -> {
                // Flussonic encodes the archive WINDOW in the path/filename rather than a query
                // shift:
                //   .m3u8   →  <name-without-m3u8>-<start>-<dur>.m3u8
                //   mpegts  →  timeshift_abs-<start>.ts
                // Start is epoch seconds, dur is seconds. Query tail (e.g. a stream token)
                // is preserved untouched.
                flussonic(live, start, dur)?.let { return it }
                // base didn't look like a flussonic live URL → fall back to a source template
                if (info.source.isNotEmpty()) return fill(info.source, start, end, now, zone)
                return null
            }
            else -> return null
        }
    }

    /** Query shift for direct TS/HLS: ?utc=<start>&lutc=<now>. */
    private fun shift(live: String, start: Long, now: Long): String =
        live + (if (live.contains('?')) "&" else "?") + "utc=$start&lutc=$now"

    /**
     * Rewrites a Flussonic live URL to its archive-WINDOW form. Handles the two shapes:
     *   …/hot.m3u8        →  …/hot-<start>-<dur>.m3u8
     *   …/mpegts?<query>  →  …/timeshift_abs-<start>.ts?<query>
     * Returns null when the base isn't a recognisable flussonic live URL.
     */
    private fun flussonic(live: String, start: Long, dur: Long): String? {
        // The query is split off first, so any slash inside a token query does not move the
        // stream-name boundary.
        val q = live.indexOf('?')
        val path = if (q >= 0) live.substring(0, q) else live
        val tail = if (q >= 0) live.substring(q) else ""
        val slash = path.lastIndexOf('/')
        if (slash < 8) return null                       // need scheme://host before the stream
        val dir = path.substring(0, slash)
        val last = path.substring(slash + 1)
        return when {
            // For example, …/hot.m3u8?t=1 with start=1000 and dur=3600 becomes
            // …/hot-1000-3600.m3u8?t=1.
            last.endsWith(".m3u8") ->
                "$dir/${last.removeSuffix(".m3u8")}-$start-$dur.m3u8$tail"
            last == "mpegts" || last.endsWith(".ts") ->
                "$dir/timeshift_abs-$start.ts$tail"
            else -> null
        }
    }

    fun stamp(sec: Long, zone: TimeZone): String = format(sec, zone, "Y-m-d:H-M")

    /**
     * fills ${token} / {token} / ${token:format}. Token can be a macro (utc, lutc, start,
     * end, utcend, now, duration, offset, timestamp) → epoch seconds, UNLESS a :format is
     * given, in which case the anchored time is rendered with that format (so `{start:H-M}`
     * works). A numeric :format divides the value by that factor.
     */
    fun fill(template: String, start: Long, end: Long, now: Long, zone: TimeZone): String {
        val ph = Regex("\\$?\\{(\\w+)(?::([^}]*))?\\}")
        return ph.replace(template) { m ->
            val key = m.groupValues[1]
            val spec = m.groupValues[2]
            val epoch: Long? = when (key.lowercase(Locale.ROOT)) {
                "utc", "start" -> start
                "lutc", "now", "timestamp" -> now
                "end" -> end
                "duration" -> (end - start)
                "offset" -> (now - start)
                "utcend" -> end
                else -> null
            }
            // Single-letter date tokens like {Y},{m},{d},{H},{M},{S} render the start time
            if (epoch == null && key.length == 1 && key[0] in "YmdHMS") {
                format(start, zone, key)
            } else when {
                epoch == null -> m.value
                spec.isEmpty() -> epoch.toString()
                // a NUMERIC :format divides the value by that factor (e.g. {start:1000});
                // any other spec renders the anchored time as a date-time.
                spec.toLongOrNull()?.let { it > 0 } == true ->
                    (epoch / spec.toLong()).toString()
                // duration/offset stay numeric for any other spec; time anchors are rendered
                // as date-time.
                key.lowercase(Locale.ROOT) in setOf("duration", "offset") -> epoch.toString()
                else -> format(epoch, zone, spec)
            }
        }
    }

    /** Minimal date formatter for the tokens Y, m, d, H, M, S; other characters are kept. */
    fun format(sec: Long, zone: TimeZone, pattern: String): String {
        // Fields are read in [zone], so the same epoch renders differently per zone.
        val c = Calendar.getInstance(zone).apply { timeInMillis = sec * 1000 }
        fun two(n: Int) = if (n < 10) "0$n" else n.toString()
        val sb = StringBuilder()
        var i = 0
        while (i < pattern.length) {
            when (pattern[i]) {
                'Y' -> sb.append(c.get(Calendar.YEAR))
                'm' -> sb.append(two(c.get(Calendar.MONTH) + 1))
                'd' -> sb.append(two(c.get(Calendar.DAY_OF_MONTH)))
                'H' -> sb.append(two(c.get(Calendar.HOUR_OF_DAY)))
                'M' -> sb.append(two(c.get(Calendar.MINUTE)))
                'S' -> sb.append(two(c.get(Calendar.SECOND)))
                else -> sb.append(pattern[i])   // keep literals like '-', ':', 'T'
            }
            i++
        }
        return sb.toString()
    }

    // ── Cache ─────────────────────────────────────────────────────────────────
    /** One "key<TAB>mode<TAB>days<TAB>source" line per entry. */
    fun encode(m: Map<String, CatchupInfo>): String = buildString {
        for ((k, v) in m) {
            // Tabs and newlines in the source are flattened so each entry stays on one line with
            // four fields.
            append(k).append('\t').append(v.mode).append('\t').append(v.days).append('\t')
                .append(v.source.replace('\t', ' ').replace('\n', ' ')).append('\n')
        }
    }

    fun decode(s: String): MutableMap<String, CatchupInfo> {
        val out = HashMap<String, CatchupInfo>()
        s.lineSequence().forEach { line ->
            val p = line.split('\t')
            // Blank lines, including the trailing one from encode, have fewer than three fields
            // and are skipped.
            if (p.size >= 3 && p[0].isNotEmpty()) {
                val mode = p[1].toIntOrNull() ?: return@forEach
                val days = p[2].toIntOrNull() ?: return@forEach
                // accept all 5 modes (1..5); drop unknown/corrupt ones
                if (mode !in 1..5 || days <= 0) return@forEach
                // bound days to MAX_DAYS
                out[p[0]] = CatchupInfo(mode, days.coerceAtMost(MAX_DAYS), p.getOrElse(3) { "" })
            }
        }
        return out
    }

    /**
     * Merge precedence (strongest first):
     *   1. M3U header/#EXTINF (explicit)
     *   2. Xtream get_live_streams archive only (days>0)
     */
    fun merge(
        live: Map<String, String>,
        archive: Map<String, Int>,
        m3u: Map<String, CatchupInfo>,
    ): Map<String, CatchupInfo> {
        val out = HashMap<String, CatchupInfo>()

        // 1) Xtream get_live_streams archive only.
        if (archive.isNotEmpty()) {
            for ((key, url) in live) {
                val x = xtreamLive(url) ?: continue
                // Archive flags are keyed by Xtream stream id, not by the map key.
                val a = archive[x.id] ?: continue
                if (a > 0) out[key] = CatchupInfo(XC, a.coerceAtMost(MAX_DAYS))
            }
        }

        // 2) Explicit M3U/header metadata overrides.
        out.putAll(m3u)
        return out
    }

    /** Parses an API archive flag (a number or "true") to an int; anything else is 0. */
    fun apiInt(v: String?): Int {
        val t = v?.trim() ?: return 0
        // Numbers are returned as parsed, negatives included. merge() only keeps values above 0.
        t.toIntOrNull()?.let { return it }
        if (t.equals("true", true)) return 1
        return 0
    }

    /**
     * Resolves the programme [d] steps away from the one starting at [start] (e.g. -1 PREV,
     * +1 NEXT). When no entry starts exactly at [start], returns the first one after it
     * (d > 0) or the last one before it otherwise.
     */
    fun neighbour(list: List<EpgEntry>, start: Long, d: Int): EpgEntry? {
        val sorted = list.sortedBy { it.start }
        // If several entries share [start], the first one after sorting is used.
        val idx = sorted.indexOfFirst { it.start == start }
        if (idx >= 0) return sorted.getOrNull(idx + d)
        return if (d > 0) sorted.firstOrNull { it.start > start }
        else sorted.lastOrNull { it.start < start }
    }

    /** Programmes that are still replayable for this channel right now (newest first). */
    fun archived(info: CatchupInfo?, list: List<EpgEntry>, now: Long): List<EpgEntry> =
        list.filter { canPlay(info, it.start, it.end, now) && it.end <= now }
            .sortedByDescending { it.start }
}
