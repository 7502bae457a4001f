package com.gallera.stream

/**
 * "Nastavitelný boomer" jádro — čistá (bez Android závislostí) logika, která ze seřazeného
 * aktivního seznamu kanálů zjistí, co se v boomeru přehrává.
 *
 * Uživatelský výběr má přednost — pokud uživatel ručně vybral konkrétní kanály
 * (customIds, v jeho pořadí), vždy se použijí tyto. Bez výběru se použije deterministický
 * automatický fallback (oblíbené → nedávno sledované → prvních N).
 */
object BoomerLogic {
    fun tiles(
        live: List<Item>,
        favs: List<String>,
        hist: List<String>,
        custom: List<String> = emptyList(),
        max: Int = 12,
    ): List<Item> {
        /** Uživatelem vybrané kanály — mají absolutní přednost, pokud existují. */
        val byId = live.associateBy { it.id }
        // Custom ids missing from live are dropped. Repeats pass through, and max does not trim
        // this list.
        val custItems = custom.mapNotNull { byId[it] }
        if (custItems.isNotEmpty()) return custItems

        /** Automatický fallback: oblíbené → nedávno sledované → prvních [max] ze seznamu. */
        val fav = favs.mapNotNull { byId[it] }.distinct()
        // Favourites are returned whole and are not capped by max.
        if (fav.isNotEmpty()) return fav
        val rec = hist.mapNotNull { byId[it] }.distinct()
        // Only history and the plain fallback are cut to max: with 30 live items and nothing
        // matched, the first 12 are returned.
        if (rec.isNotEmpty()) return rec.take(max)
        return live.take(max)
    }

    /** Index na který naskočit — první kanál v [tiles], na který uživatel naposled koukal
     *  (historie), jinak 0. */
    fun startIndex(tiles: List<Item>, hist: List<String>): Int =
        hist.firstNotNullOfOrNull { id ->
            tiles.indexOfFirst { it.id == id }.takeIf { it >= 0 }
        } ?: 0
}
