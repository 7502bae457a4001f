/*
 * Turns M3U playlist text into live channels, movies and series, and can also just count titles
 * and bytes per language without building entries. Each #EXTINF line is paired with the next
 * non-comment line, which is taken as its URL. classify picks the kind and language and records
 * statistics. parseLines then emits live and movie items at once, while series episodes collect in
 * SeriesAcc under a cleaned lowercase title and become one item each after the loop. The first
 * #EXTM3U line supplies EPG URLs and catchup defaults, and the optional check callback runs every
 * 2000 entries.
 */
package com.gallera.stream

import java.io.Reader

object M3uParser {

    // Endung .mp4/.mkv/.avi am Ende oder vor '?', ohne Regex und ohne Teil-Kopie der URL.
    internal fun isVideoFile(url: String): Boolean {
        // Tries each '.' and accepts it only if exactly three characters follow before the end or
        // a '?'. Example: "x/a.MKV?t=1" has its dot at 3, so e=7 and url[7] is '?', and "MKV"
        // matches ignoring case; "a.mp4x" fails because index 6 is neither the end nor '?'.
        var q = url.indexOf('.')
        while (q >= 0) {
            val e = q + 4
            if (e <= url.length && (e == url.length || url[e] == '?')) {
                if (url.regionMatches(q + 1, "mp4", 0, 3, true) ||
                    url.regionMatches(q + 1, "mkv", 0, 3, true) ||
                    url.regionMatches(q + 1, "avi", 0, 3, true)) return true
            }
            q = url.indexOf('.', q + 1)
        }
        return false
    }

    // Vorfilter ohne Regex: false nur, wenn keine der Qualitäts-Suchen treffen kann.
    internal fun mayHaveQuality(s: String): Boolean {
        // A broader test than Q4K/QFHD/QHD that ignores word boundaries, so a false result means
        // none of them can match. For example, 'h' followed by 'd' also covers FHD and UHD.
        val n = s.length
        var i = 0
        while (i < n) {
            when (s[i]) {
                '2' -> if (s.startsWith("2160", i)) return true
                '1' -> if (s.startsWith("1080", i)) return true
                '7' -> if (s.startsWith("720", i)) return true
                '4' -> if (i + 1 < n && (s[i + 1] == 'k' || s[i + 1] == 'K')) return true
                'H', 'h' -> if (i + 1 < n && (s[i + 1] == 'd' || s[i + 1] == 'D')) return true
                'U', 'u' -> if (i + 2 < n && (s[i + 1] == 'h' || s[i + 1] == 'H') && (s[i + 2] == 'd' || s[i + 2] == 'D')) return true
            }
            i++
        }
        return false
    }

    // Qualität aus Name UND Kategorie (group-title).
    private val Q4K = Regex("\\b(4K|UHD|2160p?)\\b", RegexOption.IGNORE_CASE)
    private val QFHD = Regex("\\b(FHD|1080[pi]?)\\b", RegexOption.IGNORE_CASE)
    private val QHD = Regex("\\b(HD|720p?)\\b", RegexOption.IGNORE_CASE)

    private fun quality(name: String, group: String): String? {
        // Name and group are joined with a space, so a tag in either one counts. The when order
        // gives precedence to higher quality: "FHD 4K" yields "4K".
        if (!mayHaveQuality(name) && !mayHaveQuality(group)) return null
        val s = "$name $group"
        return when {
            Q4K.containsMatchIn(s) -> "4K"
            QFHD.containsMatchIn(s) -> "FHD"
            QHD.containsMatchIn(s) -> "HD"
            else -> null
        }
    }

    // Höher = besser.
    private fun rank(q: String?) = when (q) {
        "4K" -> 4; "FHD" -> 3; "HD" -> 2; else -> 1
    }

    // EPG-Adressen aus der #EXTM3U-Kopfzeile.
    fun epgUrls(text: String): List<String> =
        epgFromHeader(text.lineSequence().firstOrNull { it.startsWith("#EXTM3U") })

    private fun epgFromHeader(first: String?): List<String> {
        if (first == null) return emptyList()
        val raw = listOf("url-tvg", "x-tvg-url").mapNotNull { attr(first, it) }
        return raw.flatMap { it.split(',') }
            .map { it.trim() }
            .filter { it.startsWith("http") }
    }

    /**
     * Returns the text between key=" and the next quote, or null if either is missing. The +2
     * skips the '=' and the opening quote.
     */
    private fun attr(line: String, key: String): String? {
        val start = line.indexOf("$key=\"").takeIf { it >= 0 } ?: return null
        val from = start + key.length + 2
        return line.indexOf('"', from).takeIf { it >= 0 }?.let { line.substring(from, it) }
    }

    // Sprach-Präfix wie „DE|“ oder „EN:“ am Namensanfang.
    private val PREFIX = Regex("^\\s*[A-Za-z]{2,3}\\s*[|:]\\s*")

    /**
     * Captures the two- or three-letter prefix, which later becomes the language tag of an episode
     * variant.
     */
    private val LANG = Regex("^\\s*([A-Za-z]{2,3})\\s*[|:]")

    /**
     * Removes text from an opening ( or [ up to the first closing bracket of either kind.
     */
    private val BRACKETS = Regex("[\\(\\[][^\\)\\]]*[\\)\\]]")

    private val TAGS = Regex("\\b(4K|UHD|FHD|HD|HEVC|H265|1080p|720p|MULTI|GERMAN|DUAL)\\b", RegexOption.IGNORE_CASE)
    private val SPACES = Regex("\\s{2,}")

    /**
     * Blank names and decoration lines such as "*** News ***" are dropped by classify and never
     * counted in the statistics.
     */
    private fun isSeparator(n: String): Boolean {
        val t = n.trim()
        return t.isEmpty() || t.startsWith("***") || t.startsWith("---") ||
            t.startsWith("===") || t.startsWith("###") || t.startsWith("___")
    }

    /**
     * Keeps only the items and discards EPG URLs, statistics and catchup data.
     */
    fun parse(text: String): List<Item> = parseLines(text.lineSequence()).items

    /**
     * use closes the LinePump once parsing ends, including when check or parsing throws.
     */
    fun parseStream(
        reader: Reader,
        hidden: Set<String> = emptySet(),
        check: (() -> Unit)? = null,
    ): ParsedPlaylist = LinePump(reader).use { parseLines(it.lines(), hidden, check) }

    // Nur zählen: Titel und Bytes je Sprache, ohne Einträge aufzubauen.
    fun scanStream(reader: Reader, check: (() -> Unit)? = null): PlaylistScan =
        LinePump(reader).use { pump ->
            val s = Stats()
            val langOf = LangOf(StringPool())
            var n = 0
            // n counts every URL line that has a preceding #EXTINF, including separators, which
            // classify skips.
            entries(pump.lines(), check) { e ->
                n++
                classify(e, s, langOf)
            }
            PlaylistScan(s.counts(), s.bytes, n)
        }

    // Liefert je #EXTINF + URL-Zeile einen Entry; check alle 2000 Einträge.
    private inline fun entries(
        lines: Sequence<String>,
        noinline check: (() -> Unit)?,
        onHeader: (String) -> Unit = {},
        onEntry: (Entry) -> Unit,
    ) {
        // Holds the most recent #EXTINF line until its URL line arrives.
        var info: String? = null
        var rawName: String? = null
        var group = "Sonstige"
        var kopf = false
        var n = 0
        for (line in lines) {
            val t = line.trim()
            // Only the first #EXTM3U line reaches onHeader. That line also falls through the when
            // below without matching.
            if (!kopf && t.startsWith("#EXTM3U")) {
                onHeader(t)
                kopf = true
            }
            when {
                t.startsWith("#EXTINF") -> {
                    // The title is the text after the last comma, so a title that itself contains
                    // a comma keeps only its last part.
                    rawName = t.substringAfterLast(',').trim()
                    group = attr(t, "group-title").orEmpty().ifBlank { "Sonstige" }
                    info = t
                }
                // Any non-empty line that is not a comment counts as a URL. Resetting info means
                // each #EXTINF is used by at most one URL, and a URL without a preceding #EXTINF
                // is ignored.
                t.isNotEmpty() && !t.startsWith("#") -> {
                    val name = rawName
                    val i = info
                    if (name != null && i != null) {
                        onEntry(Entry(i, name, group, t))
                        n++
                        if (n % 2000 == 0) check?.invoke()
                    }
                    rawName = null
                    info = null
                }
            }
        }
    }

    private class Entry(val info: String, val name: String, val group: String, val url: String)
    /**
     * se is the S/E match when the name has one, and null otherwise.
     */
    private class Kinded(val kind: Kind, val lang: String, val se: MatchResult?)

    // Sprache und VOD-Erkennung je Gruppe zwischengespeichert.
    private class LangOf(private val pool: StringPool) {
        /**
         * A group without a detected language is cached as "", so ifEmpty falls back to detection
         * by name on every call for that group.
         */
        private val byGroup = HashMap<String, String>()
        private val vodByGroup = HashMap<String, Boolean>()
        fun of(group: String, name: String, live: Boolean) =
            byGroup.getOrPut(group) { LangTagLogic.detect(group).orEmpty() }.ifEmpty {
                pool.of(LangTagLogic.of("", name, live)) // Gruppe ohne Sprache: der Name entscheidet
            }
        fun vod(group: String) =
            vodByGroup.getOrPut(group) { group.contains(VOD_GROUP) }
    }

    private val VOD_GROUP = Regex("film|movie|vod|kino|cinema", RegexOption.IGNORE_CASE)

    // Titel je Sprache (Serien einmal je Serie) und Bytes je Sprache.
    private class Stats {
        val titles = HashMap<String, Int>()
        val bytes = HashMap<String, Long>()
        val series = HashSet<String>()
        fun add(lang: String, size: Int, seriesKey: String?) {
            // Bytes are added for every classified entry, even when the title is not counted
            // again.
            bytes[lang] = (bytes[lang] ?: 0L) + size
            if (seriesKey == null || series.add("$lang\u0001$seriesKey")) {
                titles[lang] = (titles[lang] ?: 0) + 1
            }
        }
        fun counts(): Map<String, Int> = titles
    }

    // Episoden einer Serie in flachen Arrays: gemeinsamer Präfix je Episode,
    // der Rest der URL als UTF-8 in einem gemeinsamen Puffer.
    private class SeriesAcc(val title: String, val logo: String?, val group: String, val q: String?, val lang: String) {
        /**
         * The parallel arrays start with capacity 4 and double together. done marks an accumulator
         * whose episodes have been turned into an item.
         */
        var done = false
        var count = 0
        var seasons = IntArray(4)
        var nums = IntArray(4)
        var prefixes = arrayOfNulls<String>(4)
        var labels = arrayOfNulls<String>(4)
        var qualities = arrayOfNulls<String>(4)
        var langs = arrayOfNulls<String>(4)
        var suffixEnds = IntArray(4)
        var suffixBytes = ByteArray(32)

        fun add(season: Int, num: Int, p: String, url: String, label: String, q: String?, lang: String?) {
            if (count == seasons.size) {
                val m = count * 2
                seasons = seasons.copyOf(m); nums = nums.copyOf(m)
                prefixes = prefixes.copyOf(m); labels = labels.copyOf(m)
                qualities = qualities.copyOf(m); langs = langs.copyOf(m)
                suffixEnds = suffixEnds.copyOf(m)
            }
            // Only the part of the URL after p is stored, as UTF-8. This requires p to be a prefix
            // of url.
            val suf = url.substring(p.length).toByteArray(Charsets.UTF_8)
            // Grows to at least the space needed. Example: with size 32, 30 bytes used and 40 new
            // bytes, the new size is max(64, 70) = 70.
            if (suffixLen + suf.size > suffixBytes.size) suffixBytes = suffixBytes.copyOf(maxOf(suffixBytes.size * 2, suffixLen + suf.size))
            System.arraycopy(suf, 0, suffixBytes, suffixLen, suf.size)
            suffixLen += suf.size
            seasons[count] = season; nums[count] = num
            prefixes[count] = p; labels[count] = label
            qualities[count] = q; langs[count] = lang
            // suffixEnds holds cumulative end offsets, so episode i occupies the bytes from
            // suffixEnds[i-1] up to suffixEnds[i].
            suffixEnds[count] = suffixLen
            count++
        }

        /**
         * Rebuilds each URL as its prefix plus its byte slice. With ends [10, 25], the second URL
         * uses bytes 10..25.
         */
        fun raw(): ArrayList<EpRaw> {
            val out = ArrayList<EpRaw>(count)
            for (i in 0 until count) {
                val a = if (i == 0) 0 else suffixEnds[i - 1]
                out.add(EpRaw(seasons[i], nums[i], prefixes[i] + (String(suffixBytes, a, suffixEnds[i] - a, Charsets.UTF_8)), labels[i]!!, qualities[i], langs[i]))
            }
            return out
        }
        // Serie ist übernommen, Speicher frei.
        fun free() {
            // Drops all arrays. The final loop in parseLines skips any accumulator that is already
            // done.
            done = true; count = 0
            seasons = IntArray(0); nums = IntArray(0); prefixes = arrayOfNulls(0)
            labels = arrayOfNulls(0); qualities = arrayOfNulls(0); langs = arrayOfNulls(0)
            suffixEnds = IntArray(0); suffixBytes = ByteArray(0)
        }
        /**
         * Number of bytes in use in suffixBytes; it is also the write position for the next
         * suffix.
         */
        private var suffixLen = 0
    }

    private class EpRaw(val season: Int, val num: Int, val url: String, val label: String, val q: String?, val lang: String?)

    // Schneller Vorfilter: ein S/s direkt gefolgt von einer Ziffer.
    internal fun mayBeEpisode(name: String): Boolean {
        /**
         * Walks the positions of 'S' and 's' in ascending order, advancing whichever was just
         * tested. For "Show s2", the S at 0 is followed by 'h', and the s at 5 is followed by '2',
         * so the result is true.
         */
        var upper = name.indexOf('S')
        var lower = name.indexOf('s')
        while (upper >= 0 || lower >= 0) {
            val at = if (upper < 0) lower else if (lower < 0) upper else minOf(upper, lower)
            val next = at + 1
            if (next < name.length && name[next] in '0'..'9') return true
            if (at == upper) {
                upper = name.indexOf('S', next)
            } else {
                lower = name.indexOf('s', next)
            }
        }
        return false
    }

    private fun classify(e: Entry, st: Stats, langOf: LangOf): Kinded? {
        if (isSeparator(e.name)) return null
        // The SE regex runs only when the cheap prefilter allows it.
        val se = if (mayBeEpisode(e.name)) SE.find(e.name) else null
        val isSeries = e.url.contains("/series/")
        val movie = e.url.contains("/movie/") || isVideoFile(e.url) || langOf.vod(e.group)
        // Series wins over movie, so a /movie/ URL whose name contains S01E02 is classified as
        // SERIES.
        val kind = when {
            se != null || isSeries -> Kind.SERIES
            movie -> Kind.MOVIE
            else -> Kind.LIVE
        }
        val lang = langOf.of(e.group, e.name, kind == Kind.LIVE)
        val seriesLang = kind == Kind.SERIES
        // Size counts the #EXTINF line and the URL line plus 2. The series key is the SE title
        // part, or the whole name if there is no match, trimmed and lowercased.
        st.add(lang, e.info.length + e.url.length + 2, if (seriesLang) (se?.groupValues?.get(1) ?: e.name).trim().lowercase() else null)
        return Kinded(kind, lang, se)
    }

    private fun epTitle(n: Int) = EpTitles.of(n)

    fun parseLines(
        lines: Sequence<String>,
        hidden: Set<String> = emptySet(),   // ausgeblendete Sprachen
        check: (() -> Unit)? = null,
    ): ParsedPlaylist {
        val pool = StringPool()
        val langOf = LangOf(pool)
        val st = Stats()
        val items = ArrayList<Item>()
        // Insertion order keeps series items in the order they first appear.
        val series = LinkedHashMap<String, SeriesAcc>()
        val catchupByLive = HashMap<String, CatchupInfo>()
        var epgUrls: List<String> = emptyList()
        var info: String? = null
        var rawName = ""
        var group = "Sonstige"
        var catchupHead: CatchupInfo? = null
        var kopf = false
        var n = 0
        for (line in lines) {
            val t = line.trim()
            if (!kopf && t.startsWith("#EXTM3U")) {
                epgUrls = epgFromHeader(t)
                // The header's catchup settings are passed to each live entry as defaults.
                catchupHead = CatchupLogic.fromInfo(t, "")
                kopf = true
            }
            when {
                t.startsWith("#EXTINF") -> {
                    rawName = t.substringAfterLast(',').trim()
                    group = attr(t, "group-title").orEmpty().ifBlank { "Sonstige" }
                    info = t
                }
                t.isNotEmpty() && !t.startsWith("#") -> {
                    val i = info
                    if (i != null) {
                        val e = Entry(i, rawName, group, t)
                        val j = classify(e, st, langOf)
                        // classify runs before the hidden filter, so hidden languages still appear
                        // in the statistics.
                        if (j != null && j.lang !in hidden) {
                            val a = pool.of(e.group)
                            val q = quality(e.name, e.group)
                            when (j.kind) {
                            Kind.SERIES -> {
                                val raw = j.se?.groupValues?.get(1) ?: e.name
                                val cleaned = clean(raw)
                                // Names that clean to the same lowercase title share one
                                // accumulator. The first such entry fixes the title, logo, group,
                                // quality and language.
                                val key = cleaned.lowercase()
                                val title = TitleText.title(cleaned)
                                val prev = series.getOrPut(key) { SeriesAcc(title, attr(e.info, "tvg-logo")?.ifBlank { null }, a, q, j.lang) }
                                if (!prev.done) {
                                    val se = j.se
                                    // ohne S/E-Treffer: Staffel 1, fortlaufende Episode
                                    val s = se?.groupValues?.get(2)?.toIntOrNull() ?: 1
                                    // Without an S/E match, the episode numbers run on: an
                                    // accumulator already holding 3 entries gives episode 4 in
                                    // season 1.
                                    val nu = se?.groupValues?.get(3)?.toIntOrNull() ?: (prev.count + 1)
                                    val t = LANG.find(e.name)?.groupValues?.get(1)?.uppercase()
                                    val lc = pool.ofOrNull(t)
                                    // Builds a label such as "DE · FHD · " followed by the group
                                    // cut to 18 characters, leaving out parts that are null.
                                    val tag = pool.of(listOfNotNull(lc, q, a.take(18)).joinToString(" · "))
                                    prev.add(s, nu, pool.of(EpisodeTable.prefixOf(e.url)), e.url, tag, q, lc)
                                }
                            }
                            Kind.MOVIE -> {
                                val y = YEAR.find(e.name)?.groupValues?.get(1)?.toIntOrNull()
                                // The id is the URL's hash code as a string, so the same URL
                                // always gets the same id.
                                items += Item(e.url.hashCode().toString(), Kind.MOVIE, TitleText.title(clean(e.name)), y, e.url, attr(e.info, "tvg-logo")?.ifBlank { null }, a, emptyList(), q, null, j.lang)
                            }
                            Kind.LIVE -> {
                                val liveId = e.url.hashCode().toString()
                                // Live names are only decoded, not cleaned, so quality tags and
                                // prefixes stay visible.
                                items += Item(liveId, Kind.LIVE, TitleText.decode(e.name), null, e.url, attr(e.info, "tvg-logo")?.ifBlank { null }, a, emptyList(), q, attr(e.info, "tvg-id")?.ifBlank { null }, j.lang)
                                CatchupLogic.fromInfo(e.info, e.url, catchupHead)?.let { catchupByLive[liveId] = it }
                            }
                        }
                        }
                        // Counts every paired URL line, including separators and hidden entries.
                        n++
                        if (n % 2000 == 0) check?.invoke()
                    }
                    info = null
                }
            }
        }
        // Je Serie ein Eintrag; gleiche Staffel/Episode werden zu Varianten zusammengefasst.
        for ((key, acc) in series) {
            if (acc.done) continue
            val raw = acc.raw()
            // raw already holds rebuilt copies of the URLs, so the arrays can be freed before
            // sorting.
            acc.free()
            // The sort is stable, so entries with the same season and episode keep their playlist
            // order.
            raw.sortWith(compareBy({ it.season }, { it.num }))
            val eps = mutableListOf<Episode>()
            var i = 0
            while (i < raw.size) {
                var j = i + 1
                // Extends j across the run of entries with the same season and episode number.
                while (j < raw.size && raw[j].season == raw[i].season && raw[j].num == raw[i].num) j++
                if (j - i == 1) {
                    val r = raw[i]
                    eps += Episode(r.season, r.num, epTitle(r.num), r.url, emptyList(), r.q)
                } else {
                    // beste Qualität zuerst
                    val vars = raw.subList(i, j).sortedByDescending { rank(it.q) }.map { Variant(it.url, it.label, it.q, it.lang) }
                    // The stable descending sort by rank puts the best quality first. For example,
                    // HD, none, FHD becomes FHD, HD, none, and the FHD URL becomes the episode's
                    // main URL.
                    eps += Episode(raw[i].season, raw[i].num, epTitle(raw[i].num), vars.first().url, vars, vars.first().quality)
                }
                i = j
            }
            // The series id is "s_" plus the lowercase key. The series item itself has an empty
            // URL.
            items += Item("s_$key", Kind.SERIES, acc.title, null, "", acc.logo, acc.group, EpisodeTable.of(eps, pool), acc.q, null, acc.lang)
        }
        items.trimToSize()
        return ParsedPlaylist(items, epgUrls, st.counts(), st.bytes, catchupByLive)
    }

    // Serienname, Staffel und Episode aus Namen wie „… S01E05“.
    private val SE = Regex("^(.*?)[\\s._-]*[Ss](\\d{1,2})[\\s._-]*[Ee](\\d{1,4})")

    /**
     * Matches only a bracketed year from 1900 to 2099, such as "(2017)".
     */
    private val YEAR = Regex("[\\(\\[]((?:19|20)\\d{2})[\\)\\]]")

    // Name ohne Sprach-Präfix, Klammern und Qualitäts-Tags; leer geworden: der Rohname.
    private fun clean(raw: String): String {
        // Removes a leading language prefix such as "DE|", then applies LangTagLogic.stripDashTag.
        val s = LangTagLogic.stripDashTag(raw.replace(PREFIX, ""))
        // Runs the bracket regex only when a bracket is present.
        val s2 = if ('(' in s || '[' in s) s.replace(BRACKETS, "") else s
        // Example: "Dark (2017) FHD" becomes "Dark" after the bracket and tag removal. If cleaning
        // leaves nothing, as with "DE| 4K", the trimmed raw name is returned.
        return s2.replace(TAGS, "").replace(SPACES, " ").trim().trim('-', '|', ':', '.', ' ').ifBlank { raw.trim() }
    }
}
