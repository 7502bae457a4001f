/*
 * Checks that SearchIndex splits results by kind and ranks them, and that duplicate films collapse
 * to one entry each.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test

class SearchRankTest {
    /**
     * Ids are "kind:title", so every item here is unique by id.
     */
    private fun item(t: String, k: Kind) = Item("$k:$t", k, t, null, "http://127.0.0.1/x", null, "g")

    @Test
    fun exactHitsComeFirstThenFuzzyByDistanceAndLiveOnlyBySubstring() {
        val ix = SearchIndex(listOf(
            item("Matrix Reloaded", Kind.MOVIE), item("Die Matrix", Kind.MOVIE),
            item("Matrjx", Kind.SERIES), item("Matrux TV", Kind.LIVE), item("Mätrix HD", Kind.LIVE),
            item("Natrex", Kind.MOVIE)))
        val (m, s, l) = ix.find("matrix")
        // Substring hits come first in list order, then Natrex as a fuzzy match two letters away.
        assertEquals(listOf("Matrix Reloaded", "Die Matrix", "Natrex"), m.map { it.title })
        assertEquals(listOf("Matrjx"), s.map { it.title })
        // For live items, the accented form counts as a match but the one-letter typo "Matrux"
        // does not.
        assertEquals(listOf("Mätrix HD"), l.map { it.title })
    }

    @Test
    fun copiesOfOneFilmCountOnceInTheResults() {
        // Movie ids are url hashes (M3uParser); the search keeps one per name, year and id family.
        val films = listOf(Item("-1846", Kind.MOVIE, "Dune (2021)", 2021, "u1", null, "HD"),
            Item("5120", Kind.MOVIE, "Dune [4K]", 2021, "u2", null, "4K"), Item("77", Kind.MOVIE, "Dune", 1984, "u3", null, "HD"))
        val kept = PlaylistLogic.firstPerKey(films) {
            PlaylistLogic.dedup(PlaylistLogic.normName(it.title), it.year ?: PlaylistLogic.yearOf(it.title), PlaylistLogic.idxOf(it.id)) }
        // The two 2021 entries share a key and the first in list order is kept; year 1984 keeps
        // the third apart.
        assertEquals(listOf("-1846", "77"), kept.map { it.id })
    }
}
