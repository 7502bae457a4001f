package com.gallera.stream

import kotlin.math.abs

/**
 * Pure episode-list logic. Two jobs:
 *
 *  1. **Absolute-order detection.** Some IPTV providers expose a multi-season
 *     show as one flat season with continuously numbered episodes instead of
 *     real seasons. We detect that by cross-checking the episode numbers against
 *     the real season lengths TMDB reports for the matched show.
 *
 *  2. **Grouping into blocks.** A long season is split into blocks of about 30
 *     episodes so the UI can page through them instead of rendering one
 *     enormous list. Short seasons (≤60) stay one block.
 *
 * A [Group] keeps both an index range into whatever episode list the UI holds
 * AND the underlying episode-number range (first/last epNum).
 */
object EpisodeLogic {

    const val BLOCK = 30
    const val MAX_GROUP = 100             // a real season up to this length stays one group
    const val LONG = BLOCK * 2            // 60 — at or under this it's one block

    /** A slice of the UI's episode list forming one block/season-group. */
    data class Group(
        val from: Int,        // first index (inclusive) into the UI list
        val to: Int,          // last index (inclusive)
        val firstNum: Int,    // first episode number in the group
        val lastNum: Int,     // last episode number in the group
        val tmdbSeason: Int,  // real TMDB season this slice belongs to
        val offset: Int,      // absolute ep num = offset + tmdbEpisodeNum
        val name: String?,    // TMDB season name (if a real season)
    ) {
        val size get() = to - from + 1
        fun contains(index: Int) = index in from..to
    }

    /** A real TMDB season as far as grouping cares. */
    data class TmdbSeason(val num: Int, val count: Int, val name: String?)

    // Provider junk that shouldn't be shown as a season title.
    private val GENERIC = Regex(
        "^\\s*(season|staffel|temporada|saison|sezon|sezona|stagione|serie)\\s*\\d+\\s*$",
        RegexOption.IGNORE_CASE
    )

    /** TMDB season name worth showing, or null if it's a generic "Season N". */
    fun niceName(n: String?): String? {
        val t = n?.trim()
        if (t.isNullOrEmpty() || GENERIC.matches(t)) return null
        return t
    }

    /** TMDB seasons with real episodes (≥1), season 0 (specials) excluded, sorted by number. */
    private fun real(tmdb: List<TmdbSeason>): List<TmdbSeason> =
        tmdb.filter { it.num >= 1 && it.count > 0 }.sortedBy { it.num }

    /**
     * Cumulative start numbers: seasonNum → first absolute episode number (1-based).
     */
    fun starts(tmdb: List<TmdbSeason>): Map<Int, Int> {
        val s = real(tmdb)
        val map = LinkedHashMap<Int, Int>()
        var run = 1
        // Each season starts one past the previous total: seasons 1 (10 eps) and 2 (12 eps) give
        // {1→1, 2→11}.
        for (t in s) { map[t.num] = run; run += t.count }
        return map
    }

    /**
     * True when the provider collapsed everything into one season: the
     * provider reports a single season worth of episodes, but TMDB knows the
     * show spans several real seasons, and the highest episode *number* exceeds
     * the first real season's length. A genuine single-season show (single
     * TMDB season, or numbers that fit) is left untouched.
     */
    fun absolute(eps: List<Episode>, providerSeasons: Int, tmdb: List<TmdbSeason>): Boolean {
        val s = real(tmdb)
        if (providerSeasons != 1 || s.size < 2 || eps.isEmpty()) return false
        val maxNum = eps.maxOf { it.num }
        // The extra 2 is slack: with a first real season of 10 episodes, a top number of 12 is
        // still treated as in-season and only 13 or more counts as absolute order.
        return maxNum > s.first().count + 2
    }

    /**
     * Build the block list for [season].
     *
     * In absolute order there is one group per real TMDB season (a long one is
     * split further). Otherwise the given season is one group, split into blocks
     * when it is longer than [LONG]; if its numbers continue from earlier
     * seasons, the offset maps them back to in-season numbers.
     */
    fun groups(eps: List<Episode>, season: Int, providerSeasons: Int,
               tmdb: List<TmdbSeason>): List<Group> {
        if (eps.isEmpty()) return emptyList()
        val idx = starts(tmdb)

        if (absolute(eps, providerSeasons, tmdb)) {
            val s = real(tmdb)
            val out = ArrayList<Group>()
            var i = 0
            while (i < eps.size) {
                val tr = seasonOf(s, idx, eps[i].num)
                var j = i
                // Extends the run while the next episode lands in the same season; numbers beyond
                // every real season compare null to null, so they form one run too.
                while (j + 1 < eps.size && seasonOf(s, idx, eps[j + 1].num)?.num == tr?.num) j++
                val off = if (tr != null) (idx.getValue(tr.num) - 1) else 0
                // -1 marks a run whose numbers fall in no real TMDB season; such a run gets offset
                // 0.
                val tnum = tr?.num ?: -1
                val nm = niceName(tr?.name)
                // a season up to MAX_GROUP episodes ships as one group; anything longer splits into blocks
                out += split(eps, i, j, tnum, off, nm, MAX_GROUP)
                i = j + 1
            }
            return out
        }

        var offset = 0
        val off = idx[season]
        if (off != null) {
            // Cannot throw, since idx holds a season only if real() kept it.
            val count = real(tmdb).first { it.num == season }.count
            // The offset applies only when the list starts exactly at the season's absolute start
            // and ends no more than one past its absolute end; numbers already in-season keep
            // offset 0.
            if (off > 1 && eps.first().num == off && eps.last().num <= count + off + 1) offset = off - 1
        }
        // Up to LONG (60) episodes stay one group; longer lists go to split with BLOCK as the
        // limit, so they always break into blocks.
        return if (eps.size <= LONG) {
            listOf(Group(0, eps.size - 1, eps.first().num, eps.last().num, season, offset, null))
        } else {
            split(eps, 0, eps.size - 1, season, offset, null, BLOCK)
        }
    }

    /** Helper: the season whose start number (from [idx]) ≤ num ≤ its end. */
    private fun seasonOf(s: List<TmdbSeason>, idx: Map<Int, Int>, num: Int): TmdbSeason? =
        s.firstOrNull { num in idx.getValue(it.num)..(idx.getValue(it.num) + it.count - 1) }

    /** Slice [from..to] into one group if it fits [size], else near-even blocks of ≤ [BLOCK]. */
    private fun split(eps: List<Episode>, from: Int, to: Int,
                      tmdbSeason: Int, offset: Int, name: String?, size: Int): List<Group> {
        val total = to - from + 1
        if (total <= size) {
            return listOf(Group(from, to, eps[from].num, eps[to].num, tmdbSeason, offset, name))
        }
        // Spreads the slice evenly instead of leaving a short tail: 65 episodes give n = 3 and
        // chunk = 22, so blocks of 22, 22 and 21 rather than 30, 30, 5.
        val n = (total + BLOCK - 1) / BLOCK               // ceil(total / BLOCK)
        val chunk = (total + n - 1) / n                   // ceil(total / n)
        val out = ArrayList<Group>()
        var s = from
        while (s <= to) {
            val e = minOf(s + chunk - 1, to)
            out += Group(s, e, eps[s].num, eps[e].num, tmdbSeason, offset, name)
            s = e + 1
        }
        return out
    }

    /** Index of the group containing UI episode index [index], coerced to 0. */
    fun groupOf(groups: List<Group>, index: Int): Int {
        val g = groups.indexOfFirst { it.contains(index) }
        // Falls back to 0 even when groups is empty, so callers must check the list before
        // indexing it.
        return if (g >= 0) g else 0
    }

    /** Index of the episode whose [Episode.num] == [num], else the nearest one. */
    fun indexOfNum(eps: List<Episode>, num: Int): Int {
        if (eps.isEmpty()) return -1
        val exact = eps.indexOfFirst { it.num == num }
        if (exact >= 0) return exact
        // On a tie in distance the earlier index wins; an empty list returns -1 instead.
        return eps.indices.minByOrNull { abs(eps[it].num - num) } ?: 0
    }

    /**
     * Resolve an absolute/flat episode [n] to its real `(season, num)`.
     *
     * Exact `(currentSeason, n)` wins; otherwise we take the match for that bare
     * number with the lowest season; otherwise the [n]-th episode in
     * (season, num) order. Returns null when [n] is out of range / nothing loaded.
     */
    fun locate(all: List<Episode>, currentSeason: Int, n: Int): Pair<Int, Int>? {
        if (n < 1 || all.isEmpty()) return null
        all.firstOrNull { it.season == currentSeason && it.num == n }
            ?.let { return it.season to it.num }
        val sameNum = all.filter { it.num == n }
        // When several seasons share that number, the lowest season wins over list order.
        sameNum.minByOrNull { it.season }?.let { return it.season to it.num }
        val byOrder = all.sortedWith(compareBy({ it.season }, { it.num }))
        // Null when n runs past the number of loaded episodes.
        return byOrder.getOrNull(n - 1)?.let { it.season to it.num }
    }

    /** Title shown for a block: "1–30 · Name" / "31". */
    fun label(g: Group): String {
        val range = if (g.firstNum == g.lastNum) "${g.firstNum}" else "${g.firstNum}–${g.lastNum}"
        return "$range" + (g.name?.let { " · $it" } ?: "")
    }

    /** The TMDB episode number to fetch the synopsis for a given list position. */
    fun tmdbNum(g: Group, num: Int): Int = num - g.offset
}
