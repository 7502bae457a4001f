package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseSortTest {
    private fun movie(t: String, y: Int?) = Item("m:$t", Kind.MOVIE, t, y, "http://127.0.0.1/$t", null, "Filme")
    private val items = listOf(movie("Beta", 2015), movie("alpha", 1985), movie("Gamma", 2022), movie("Delta", null))

    @Test
    fun browseKeySortsAndFiltersTheList() {
        fun list(sort: Int, year: String = "Alle", minRi: Int = 0) =
            filterAndSort(items, BrowseKey(sort, minRi, year, null, null, 0)).map { it.title }
        assertEquals(listOf("Beta", "alpha", "Gamma", "Delta"), list(SORTS.indexOf("Playlist")))
        assertEquals(listOf("Delta", "Gamma", "alpha", "Beta"), list(SORTS.indexOf("Neu hinzugefügt")))
        assertEquals(listOf("alpha", "Beta", "Delta", "Gamma"), list(SORTS.indexOf("A–Z")))
        assertEquals(listOf("alpha", "Beta", "Gamma", "Delta"), list(SORTS.indexOf("Jahr: älteste zuerst")))  // unknown year last
        assertEquals(listOf("Beta"), list(8, year = "2010er"))
        assertEquals(emptyList<String>(), list(8, minRi = RATING_LABELS.indexOf("≥ 7")))  // no rating known: none reaches 7
    }
}
