package com.gallera.stream

import java.text.Normalizer

/**
 * Pure matching decisions for linking a playlist series to TMDB candidates.
 * Side-effect-free and deterministic. Reuses the [LangTagLogic] lead-tag logic.
 */
object MatchLogic {

    /**
     * After NFD an accented letter splits into base plus combining marks; dropping the marks turns
     * "é" into "e".
     */
    private val MARKS = Regex("\\p{Mn}+")
    private val NON_ALNUM = Regex("[^\\p{L}\\p{N}]+")

    // A leading 2–4 letter code followed by a dash/pipe/colon SEPARATOR (not
    // mid-title hyphens like "gold-digger"): "NF|", "FR:", "GER-". Group 1 is the
    // bare code; alt branches keep an opening/closing bracket out of the match.
    private val LEAD =
        Regex("^\\s*[\\[(|]?\\s*([A-Za-z]{2,4})\\s*(?:[\\])|]\\s*[-–|:]?|\\s*[-–|:])\\s*")

    /** Case-, accent- and punctuation-insensitive comparison key. */
    fun norm(t: String?): String {
        // Null or blank gives "", which sameTitle treats as never matching.
        if (t.isNullOrBlank()) return ""
        val lowered = t.lowercase()
        val decomposed = Normalizer.normalize(lowered, Normalizer.Form.NFD)
        val unaccented = MARKS.replace(decomposed, "")
        // "&" → " and " so "Antiques & Fine Arts" and "Antiques and Fine Arts"
        // normalise identically.
        val spelled = unaccented.replace("&", " and ").replace("ß", "ss")
        // Each run of other characters becomes one space: "Grey's Anatomy" → "grey s anatomy".
        return NON_ALNUM.replace(spelled, " ").trim()
    }

    /**
     * Strip leading language/region tags before resolving, data-driven via
     * [LangTagLogic] — a tag is stripped only when it maps to a real language,
     * preserving a genuine title that merely starts with a short word. Applied
     * up to twice to clear stacked prefixes.
     */
    fun searchTitle(title: String): String {
        var t = title.trim()
        // At most two stacked tags are removed; a third stays in the title.
        repeat(2) {
            val m = LEAD.find(t) ?: return@repeat
            if (LangTagLogic.detect(m.groupValues[1]) == null) return@repeat
            val rest = t.substring(m.range.last + 1).trim()
            // A tag that would leave nothing is kept, so a title "FR:" stays as it is.
            if (rest.isNotEmpty()) t = rest
        }
        return t
    }

    data class Candidate(
        val id: Int,
        val name: String?,
        val original: String?,
        val year: String?,
        val votes: Int,
    )

    /**
     * Among [results], keep the candidates whose normalized name (or original
     * name) exactly matches the searched [title]; prefer the ones whose year
     * also matches; among those, the most-voted. When no candidate's name
     * matches, the first result is returned; null only for an empty list.
     */
    fun pick(title: String, year: Int?, results: List<Candidate>): Candidate? {
        if (results.isEmpty()) return null
        val matches = results.filter { sameTitle(title, it.name, it.original) }
        /**
         * With no name match, the order of results alone decides the returned candidate.
         */
        if (matches.isEmpty()) return results.first()
        // An exact-year title match is preferred; an empty strict result falls
        // back to the title-only matches.
        val narrowed = if (year == null) emptyList()
        else matches.filter { it.year == year.toString() }
        val pool = narrowed.ifEmpty { matches }
        /**
         * On equal votes maxByOrNull keeps the earliest candidate in the pool.
         */
        return pool.maxByOrNull { it.votes }
    }

    /**
     * False when the playlist carries more numbered seasons than TMDB reports;
     * true when either side is unknown (0/invalid).
     */
    fun seasonsFit(playlistMaxSeason: Int, tmdbSeasons: Int): Boolean =
        playlistMaxSeason <= 0 || tmdbSeasons <= 0 || playlistMaxSeason <= tmdbSeasons

    fun sameTitle(title: String, name: String?, original: String? = null): Boolean {
        val q = norm(searchTitle(title))
        // Without this, a blank title would match a candidate whose name also normalises to "".
        if (q.isEmpty()) return false
        return q == norm(name) || q == norm(original)
    }
}
