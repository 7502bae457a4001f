package com.gallera.stream

import java.text.Normalizer

/**
 * Suche über den Katalog.
 *
 * Ablauf je Anfrage:
 *  1. Normalisieren (lowercase, Diakritika weg, ß→ss)
 *  2. Volltreffer: enthält Titel den Begriff → Filme, Serien, Live.
 *     Live nur bei Substring.
 *  3. Fuzzy nur wenn Film-/Serien-Volltreffer < FUZZY_BELOW: Levenshtein-Distanz
 *     des Begriffs in beliebigem Fenster des Titels, maximal FUZZY_MAX
 *     nach bester Distanz, dann kürzerem Titel.
 */
class SearchIndex(val all: List<Item>) {
    /**
     * Indexed in parallel with all.
     */
    val keys = Array(all.size) { norm(all[it].title) } // Suchtext (nur Titel)
    /**
     * If ids repeat, the last item wins.
     */
    val byId: Map<String, Item> = all.associateBy { it.id }

    /** → (Filme, Serien, Live) */
    fun find(q: String): Triple<List<Item>, List<Item>, List<Item>> {
        val nq = norm(q)
        val m = mutableListOf<Item>(); val s = mutableListOf<Item>(); val l = mutableListOf<Item>()
        // An empty query would be contained in every title, so it returns three empty lists
        // instead.
        if (nq.isEmpty()) return Triple(m, s, l)

        // 1. Volltreffer (enthält). Live → Substring-only.
        for (i in all.indices) {
            if (keys[i].contains(nq)) when (all[i].kind) {
                Kind.MOVIE -> m.add(all[i]); Kind.SERIES -> s.add(all[i]); Kind.LIVE -> l.add(all[i])
            }
        }

        // 2. Fuzzy nur bei schwacher Volltreffer-Lage + ausreichend langem Begriff
        if ((m.size + s.size) < FUZZY_BELOW && nq.length >= 4) {
            val maxErr = maxErrors(nq.length)
            val sc = mutableListOf<Pair<Int, Int>>() // (distance, idx), movies+series only
            for (i in all.indices) {
                if (all[i].kind == Kind.LIVE) continue              // Live kommt nie via Fuzzy
                val t = keys[i]
                // A title shorter than the query minus maxErr needs more than maxErr deletions, so
                // it cannot qualify. Exact hits are skipped so no item is added twice.
                if (t.length < nq.length - maxErr || t.contains(nq)) continue // Volltreffer schon drin
                val d = approxDist(nq, t)
                if (d <= maxErr) sc.add(d to i)
            }
            // Sorts by distance, then by shorter title.
            val scored = sc.sortedWith(compareBy({ it.first }, { keys[it.second].length }))
                .take(FUZZY_MAX).map { it.second }
            for (idx in scored) {
                val it = all[idx]
                // LIVE items never get here, so anything that isn't a movie is a series.
                if (it.kind == Kind.MOVIE) m.add(it) else s.add(it)
            }
        }
        return Triple(m, s, l)
    }

    companion object {
        const val FUZZY_BELOW = 3   // Fuzzy erst, wenn weniger als 3 Volltreffer
        const val FUZZY_MAX = 40

        /**
         * Queries of 4–5 chars allow 1 error; 6 or more allow 2.
         */
        fun maxErrors(len: Int): Int = if (len >= 6) 2 else 1

        private val MARKS = Regex("\\p{Mn}+")
        /**
         * NFD splits accented letters into base plus combining marks, which are stripped. NFD
         * leaves ß intact, hence the explicit replace.
         */
        fun norm(t: String): String =
            Normalizer.normalize(t.lowercase(), Normalizer.Form.NFD)
                .replace(MARKS, "")
                .replace("ß", "ss")

        /** Minimale Levenshtein-Distanz des Musters in beliebigem Fenster von t. */
        fun approxDist(p: String, t: String): Int {
            val m = p.length
            if (m == 0) return 0
            val prev = IntArray(m + 1) { it }
            val cur = IntArray(m + 1)
            // Deleting the whole pattern costs m, so m is the upper bound. Example:
            // approxDist("matrx", "the matrix") = 1.
            var best = m
            for (j in t.indices) {
                // A zero cost at column 0 lets the match start at any position in t. The window
                // can start anywhere.
                cur[0] = 0   // freies Startfenster
                val tc = t[j]
                for (i in 1..m) {
                    val sub = prev[i - 1] + if (p[i - 1] == tc) 0 else 1
                    val ins = cur[i - 1] + 1
                    val del = prev[i] + 1
                    cur[i] = minOf(sub, ins, del)
                }
                val d = cur[m]
                if (d < best) best = d
                prev.indices.forEach { prev[it] = cur[it] }
            }
            return best
        }
    }
}
