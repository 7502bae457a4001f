package com.gallera.stream

/**
 * Das anpassbare Hauptmenü. [COUNT] Eintrag-IDs (0 until [COUNT]); Startseite und
 * Einstellungen sind nie ausgeblendet.
 */
object MenuLogic {
    const val COUNT = 11
    const val HOME = 0
    const val SEARCH = 4
    const val SETTINGS = 5
    const val EPG = 6
    const val FAVS = 7
    const val MYLIST = 8
    const val VERLAUF = 9
    const val SPORT = 10
    val DEFAULT_ORDER = listOf(HOME, 3, 1, 2, SPORT, EPG, FAVS, MYLIST, VERLAUF, SEARCH, SETTINGS)
    const val DEFAULT_HIDDEN = "4,6"

    /** `0,1,…` → erlaubte IDs, Duplikate/Unbekannte gefiltert, voll (fehlende angehängt, IDs ab [EPG] vor Einstellungen eingefügt). */
    fun parseOrder(raw: String?): List<Int> {
        // Only null falls back to DEFAULT_ORDER; an empty string parses to no IDs, then all are
        // appended in numeric order.
        val parts = (raw ?: DEFAULT_ORDER.joinToString(",")).split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .filter { it in 0 until COUNT }.distinct().toMutableList()
        // IDs from EPG up go just before Settings, lower ones to the end: "0,5" becomes
        // 0,6,7,8,9,10,5,1,2,3,4.
        for (id in 0 until COUNT) if (id !in parts) {
            val si = parts.indexOf(SETTINGS)
            if (id >= EPG && si >= 0) parts.add(si, id) else parts.add(id)
        }
        return parts
    }

    /** Ausgeblendete IDs parsen; Startseite und Einstellungen sind nie ausgeblendet. */
    fun parseHidden(raw: String?): List<Int> =
        (raw ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
            .filter { it in 0 until COUNT && it != HOME && it != SETTINGS }.distinct()

    /** Eintrag [id] um [delta] (−1 / +1) verschieben; außerhalb der Grenzen bleibt [order] unverändert. */
    fun move(order: List<Int>, id: Int, delta: Int): List<Int> {
        val i = order.indexOf(id)
        val j = i + delta
        // An id not in order gives i = -1, so the list is returned as given.
        if (i < 0 || j < 0 || j >= order.size) return order
        val m = order.toMutableList(); m.removeAt(i); m.add(j, id); return m
    }

    /** Sichtbarkeit von [id] umschalten (Startseite/Einstellungen nie ausblendbar). */
    fun toggle(hidden: List<Int>, id: Int): List<Int> =
        if (id == HOME || id == SETTINGS || id !in 0 until COUNT) hidden
        else if (id in hidden) hidden - id else hidden + id

    fun visible(order: List<Int>, hidden: List<Int>) = order.filter { it !in hidden }
}
