/*
 * Turns provider stream URLs and loosely filled metadata maps into account handles, API URLs and a
 * normalized Info record. movieRef and seriesAcct pull the host, user and pass out of a URL.
 * supports uses them to decide whether an Item can be handled, and apiUrl builds player_api
 * requests from the resulting Acct. Each field helper first passes its input through clean, so
 * blank and placeholder values become null, and infoOf combines the helpers over one field map.
 * The object holds no mutable state.
 */
package com.gallera.stream

/** Pure parsing of provider movie/series metadata — no network, no Android. */
object ProviderLogic {

    // ---------------- handles ----------------

    class Acct(val host: String, val user: String, val pass: String)

    private val MOVIE = Regex("^(https?://[^/]+)/movie/([^/]+)/([^/]+)/(\\d+)(?:\\.\\w+)?(?:\\?.*)?$")
    private val SERIES = Regex("^(https?://[^/]+)/series/([^/]+)/([^/]+)/(\\d+)(?:\\.\\w+)?(?:\\?.*)?$")

    fun movieRef(url: String): Pair<Acct, String>? = MOVIE.find(url)?.let {
        val g = it.groupValues
        Acct(g[1], g[2], g[3]) to g[4]
    }

    // A series' account is taken from its first episode url; the series row's own url is a fallback.
    fun seriesAcct(i: Item): Acct? {
        val url = i.episodes.firstOrNull()?.url ?: i.url
        return SERIES.find(url)?.let { val g = it.groupValues; Acct(g[1], g[2], g[3]) }
    }

    fun supports(i: Item): Boolean = when (i.kind) {
        Kind.MOVIE -> movieRef(i.url) != null
        Kind.SERIES -> seriesAcct(i) != null
        else -> false
    }

    /**
     * extra is appended exactly as given, so callers must include its leading '&'.
     */
    fun apiUrl(a: Acct, action: String, extra: String = ""): String =
        "${a.host}/player_api.php?username=${a.user}&password=${a.pass}&action=$action$extra"

    // ---------------- field cleaning ----------------

    /** Providers use "", "null" and "N/A" interchangeably for "no value". */
    fun clean(s: String?): String? {
        val v = s?.trim() ?: return null
        if (v.isEmpty() || v.equals("null", true) || v.equals("N/A", true)) return null
        return v
    }

    fun ratingOf(rating: String?, rating5: String?): Double? {
        // A rating on the ten-point scale wins and is capped at 10, and "7,5" reads as 7.5. A zero
        // or unparsable value falls through to the five-point field, which is doubled, so "4.2"
        // gives 8.4.
        clean(rating)?.replace(',', '.')?.toDoubleOrNull()?.let { if (it > 0) return it.coerceAtMost(10.0) }
        clean(rating5)?.replace(',', '.')?.toDoubleOrNull()?.let { if (it > 0) return (it * 2).coerceAtMost(10.0) }
        return null
    }

    /** duration_secs first, then the human "duration" ("1:42:00"/"42:10"), then episode_run_time. */
    fun minutes(secs: String?, duration: String?, runMin: String?): Int? {
        // Seconds become whole minutes with a floor of 1, so "30" gives 1 and "6125" gives 102.
        clean(secs)?.toDoubleOrNull()?.let { if (it > 0) return (it / 60).toInt().coerceAtLeast(1) }
        clean(duration)?.let { d ->
            val parts = d.split(':').mapNotNull { it.trim().toIntOrNull() }
            // Three parts are read as h:m:s, so "1:42:00" gives 102. Two parts are read as m:s
            // with the seconds dropped, so "42:10" gives 42. Non-numeric parts are discarded
            // first, which changes the count.
            if (parts.size == 3) (parts[0] * 60 + parts[1]).takeIf { it > 0 }?.let { return it }
            if (parts.size == 2) parts[0].takeIf { it > 0 }?.let { return it }
        }
        clean(runMin)?.toIntOrNull()?.let { if (it > 0) return it }
        return null
    }

    /**
     * Splits on commas, slashes or bars and keeps at most six distinct names, so "Drama / Drama,
     * War" gives [Drama, War].
     */
    fun genres(s: String?): List<String> = clean(s)?.split(',', '/', '|')
        ?.map { it.trim() }?.filter { it.isNotEmpty() }?.distinct()?.take(6) ?: emptyList()

    /** "XXXXXXXXXXX", "v=ID", "youtu.be/ID" or a full embed url → the bare 11-char video id. */
    fun youtubeId(s: String?): String? {
        val t = clean(s) ?: return null
        // A bare id is returned as it is; otherwise the first id after "v=", "youtu.be/" or
        // "embed/" is taken.
        if (t.matches(Regex("^[A-Za-z0-9_-]{11}\$"))) return t
        return Regex("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{11})").find(t)?.groupValues?.get(1)
    }

    /**
     * Takes the first 19xx or 20xx run anywhere in the text, so "2019-05-03" gives "2019".
     */
    fun year(s: String?): String? = clean(s)?.let { Regex("(?:19|20)\\d{2}").find(it)?.value }

    /** Name check only: a blank name never matches. */
    fun sameName(title: String, name: String?): Boolean {
        if (name.isNullOrBlank()) return false
        val a = MatchLogic.norm(title)
        val b = MatchLogic.norm(name)
        if (a.isNotEmpty() && a == b) return true
        // When the plain forms differ, both names are compared again after MatchLogic.searchTitle.
        // An empty normalized form never matches.
        val a2 = MatchLogic.norm(MatchLogic.searchTitle(title))
        return a2.isNotEmpty() && a2 == MatchLogic.norm(MatchLogic.searchTitle(name))
    }

    class Info(
        val plot: String?,
        val cover: String?,
        val backdrop: String?,
        val rating: Double?,
        val genres: List<String>,
        val year: String?,
        val runtime: Int?,
        val trailer: String?,
    ) {
        /**
         * year and runtime do not count toward emptiness.
         */
        val isEmpty get() = plot == null && cover == null && backdrop == null &&
            rating == null && genres.isEmpty() && trailer == null
    }

    /**
     * The plot falls back to "description". The cover is the first non-blank value among
     * coverKeys, in order, and is kept only if it starts with "http". The year is tried under four
     * key spellings.
     */
    fun infoOf(f: Map<String, String?>, backdrop: String?, coverKeys: List<String>): Info {
        fun str(k: String): String? = clean(f[k])
        return Info(
            plot = str("plot") ?: str("description"),
            cover = coverKeys.firstNotNullOfOrNull { str(it) }?.takeIf { it.startsWith("http") },
            backdrop = clean(backdrop)?.takeIf { it.startsWith("http") },
            rating = ratingOf(f["rating"], f["rating_5based"]),
            genres = genres(f["genre"]),
            year = year(f["releasedate"]) ?: year(f["releaseDate"]) ?: year(f["release_date"]) ?: year(f["year"]),
            runtime = minutes(f["duration_secs"], f["duration"], f["episode_run_time"]),
            trailer = youtubeId(f["youtube_trailer"]),
        )
    }
}
