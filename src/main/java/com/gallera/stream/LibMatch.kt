package com.gallera.stream

import kotlin.math.abs

/**
 * Library matching.
 *
 * Answers whether the user's library has the referenced titles, and if
 * so which playable [Item]s. Matching is by normalised title (plus the
 * year within ±1 when the reference has one). Live items are skipped.
 */
object LibMatch {

    /**
     * Keeps only letters and digits after lowercasing, e.g. "The Matrix: Reloaded!" ->
     * "thematrixreloaded".
     */
    fun norm(s: String): String =
        s.lowercase().filter { it.isLetterOrDigit() }

    /** Prebuilt index, cached while the caller passes the SAME list
     *  instance (reference equality). */
    private var lastList: List<Item>? = null
    private var lastIndex: Index? = null

    /**
     * The index is reused only for the identical list instance; a list changed in place needs
     * reset.
     */
    fun indexFor(items: List<Item>): Index = synchronized(LibMatch) {
        lastIndex?.let { if (lastList === items) return@synchronized it }
        Index(items).also { lastList = items; lastIndex = it }
    }

    /** Drop the cache — force the next match to build a fresh index. */
    fun reset() = synchronized(LibMatch) { lastList = null; lastIndex = null }

    /**
     * Live items are left out; each bucket keeps library order, so the first entry wins on ties.
     */
    class Index(items: List<Item>) {
        private val map = HashMap<String, ArrayList<Item>>()
        init {
            for (it in items) {
                if (it.kind == Kind.LIVE) continue
                map.getOrPut(key(it.kind == Kind.SERIES, norm(it.title))) { ArrayList(1) }.add(it)
            }
        }
        /**
         * The prefix keeps same-named movies and series apart, e.g. "m|dune" vs "s|dune".
         */
        private fun key(tv: Boolean, n: String) = (if (tv) "s|" else "m|") + n

        fun find(r: Ref): Item? {
            // The title is tried before alt; the first name that yields a hit wins.
            for (t in listOfNotNull(r.title, r.alt)) {
                val n = norm(t)
                if (n.isEmpty()) continue
                val cand = map[key(r.isTv, n)] ?: continue
                val y = r.year?.toIntOrNull()
                // Ref year 2003 accepts 2002 to 2004, and items with no year always pass; an
                // unparsable ref year means no year check.
                if (y != null) cand.firstOrNull { it.year == null || abs(it.year - y) <= 1 }?.let { return it }
                else cand.first().let { return it }
            }
            return null
        }
    }

    /** Library items matching the refs (deduped, in ref order), at most [limit]. */
    fun matches(items: List<Item>, refs: List<Ref>, limit: Int = 60): List<Item> {
        val idx = indexFor(items)
        val seen = HashSet<String>()
        val out = ArrayList<Item>()
        for (r in refs) {
            val hit = idx.find(r) ?: continue
            // Dedup is by id, so two refs resolving to one item add it once.
            if (seen.add(hit.id)) out.add(hit)
            if (out.size >= limit) break
        }
        return out
    }
}
