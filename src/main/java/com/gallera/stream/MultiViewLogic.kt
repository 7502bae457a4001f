package com.gallera.stream

/**
 * Mehrfachansicht: mehrere Live-Kanäle gleichzeitig.
 */
object MultiViewLogic {
    /** Anzahl der gleichzeitig gezeigten Kanäle. */
    const val SLOTS = 2

    /** Kachelformen: GRID = gleich groß, BIG = einer groß, einer klein. */
    const val GRID = 0
    const val BIG = 1
    /**
     * Indexed by GRID and BIG, so the order must match those constants.
     */
    val LAYOUT_NAMES = listOf("Zwei gleich groß", "Einer groß, einer klein")

    /**
     * Startkanäle: erst Favoriten, dann Verlauf, danach mit den ersten
     * Live-Kanälen aufgefüllt.
     */
    fun startChannels(live: List<Item>, favs: List<String>, hist: List<String>): List<Item> {
        val byId = live.associateBy { it.id }
        val picked = LinkedHashMap<String, Item>()
        // Unknown ids and duplicates are skipped, so favourites alone may exceed SLOTS.
        for (id in favs + hist) byId[id]?.let { picked.putIfAbsent(it.id, it) }      // Favoriten zuerst, dann der Verlauf
        for (c in live) { if (picked.size >= SLOTS) break; picked.putIfAbsent(c.id, c) }
        // Fewer than SLOTS channels come back when live is short.
        return picked.values.take(SLOTS)
    }
}
