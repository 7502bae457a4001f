/*
 * Checks that BrowseState's sort and filter fields, copied into a BrowseKey, drive filterAndSort
 * over four films, one of which has no year.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseSortTest {
    /**
     * Each film gets the id "m:<title>", a URL built from its title and the group Filme.
     */
    private fun movie(t: String, y: Int?) = Item("m:$t", Kind.MOVIE, t, y, "http://127.0.0.1/$t", null, "Filme")
    private val items = listOf(movie("Beta", 2015), movie("alpha", 1985), movie("Gamma", 2022), movie("Delta", null))

    @Test
    fun browseStateSortsAndFiltersThroughItsKey() {
        val s = BrowseState(BrowseReq("Filme", items, sort = 12))
        // Rebuilt on each call, so every assignment to s below is picked up.
        fun list() = filterAndSort(items, BrowseKey(s.sort, s.minRi, s.year, s.genre, s.country, 0, s.source, s.lang)).map { it.title }
        assertEquals(listOf("Beta", "alpha", "Gamma", "Delta"), list())   // sort 12 is clamped to 8, "Playlist"
        s.sort = SORTS.indexOf("Neu hinzugefügt")
        // Reverse of playlist order: Delta, added last, comes first.
        assertEquals(listOf("Delta", "Gamma", "alpha", "Beta"), list())
        s.sort = SORTS.indexOf("A–Z")
        assertEquals(listOf("alpha", "Beta", "Delta", "Gamma"), list())
        s.sort = SORTS.indexOf("Jahr: älteste zuerst")
        assertEquals(listOf("alpha", "Beta", "Gamma", "Delta"), list())   // unknown year last
        s.year = "2010er"
        // The 2010s bucket keeps only Beta (2015); alpha (1985), Gamma (2022) and Delta (no year)
        // drop out.
        assertEquals(listOf("Beta"), list())
        s.year = "Alle"; s.minRi = RATING_LABELS.indexOf("≥ 7")
        assertEquals(emptyList<String>(), list())                          // no rating known: none reaches 7
    }
}
