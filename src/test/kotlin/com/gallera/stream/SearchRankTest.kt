package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test

class SearchRankTest {
    private fun item(t: String, k: Kind) = Item("$k:$t", k, t, null, "http://127.0.0.1/x", null, "g")

    @Test
    fun exactHitsComeFirstThenFuzzyByDistanceAndLiveOnlyBySubstring() {
        val ix = SearchIndex(listOf(
            item("Matrix Reloaded", Kind.MOVIE), item("Die Matrix", Kind.MOVIE),
            item("Matrjx", Kind.SERIES), item("Matrux TV", Kind.LIVE), item("Mätrix HD", Kind.LIVE),
            item("Natrex", Kind.MOVIE)))
        val (m, s, l) = ix.find("matrix")
        assertEquals(listOf("Matrix Reloaded", "Die Matrix", "Natrex"), m.map { it.title })
        assertEquals(listOf("Matrjx"), s.map { it.title })
        assertEquals(listOf("Mätrix HD"), l.map { it.title })
    }
}
