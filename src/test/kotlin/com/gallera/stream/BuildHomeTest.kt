package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class BuildHomeTest {
    private fun item(id: String, kind: Kind, title: String, group: String = "G") =
        Item(id, kind, title, null, "http://127.0.0.1/$id.ts", null, group)

    @Test
    fun trendRowTakesEachTrendingNameOnceAndGroupsFollowThePlaylist() {
        val all = listOf(
            item("1", Kind.LIVE, "Das Erste"), item("2", Kind.MOVIE, "DE: Dune", "Kino"),
            item("3", Kind.MOVIE, "Dune", "4K"), item("4", Kind.SERIES, "Dark"), item("5", Kind.MOVIE, "Heat"))
        val d = buildHome(all, wantGallera = false, trend = setOf("dune", "dark"))
        // "DE: Dune" and "Dune" are one trending name: only the first stays.
        assertEquals(listOf("2", "4"), d.trendItems.map { it.id })
        assertEquals(listOf("Kino", "4K", "G"), d.movieP.keys.toList())
        assertEquals(listOf("1"), d.live.map { it.id })
        // No metadata cached: no best-rated rows, no genres.
        assertEquals(emptyList<Item>(), d.topM)
        assertFalse(d.genresOk)
    }
}
