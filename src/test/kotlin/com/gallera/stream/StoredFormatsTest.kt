/*
 * Round-trips the app's stored formats for channel lists, download state and metadata records.
 * Each value must decode back to an equal one, and the metadata record must also report its match
 * version.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test

class StoredFormatsTest {
    @Test
    fun channelListsSurviveTheirOwnSaveAndLoad() {
        // The tab in "My\tNews" becomes a space in the stored name.
        val lists = ChannelListLogic.create(emptyList(), "My\tNews", "ch1").let { ChannelListLogic.add(it, 1, "ch2") }
        assertEquals("My News", lists[0].name)
        assertEquals(lists, ChannelListLogic.decode(ChannelListLogic.encode(lists)))
    }

    @Test
    fun downloadStateSurvivesEncodeAndDecode() {
        // Query characters and a non-ASCII message must survive encoding.
        val p = LoadLogic.Pending("http://127.0.0.1/a.m3u?x=1&y=2", LoadLogic.FAILED, 2, "Zeitüberschreitung")
        assertEquals(p, LoadLogic.Pending.decode(p.encode()))
        // A quoted ETag and a null field must round-trip unchanged.
        val part = LoadLogic.PartInfo(42, "\"abc\"", null, "ISO-8859-1")
        assertEquals(part, LoadLogic.PartInfo.decode(part.encode()))
        // a weak ETag cannot serve If-Range; Last-Modified is used instead
        assertEquals("Mon", LoadLogic.validator("W/\"abc\"", "Mon"))
    }

    @Test
    fun metadataRecordKeepsItsFieldsAndMatchVersion() {
        val m = Meta(7, true, "p", null, "o", 7.5, "2020", listOf("Drama"), 45, "t", "tt1", "8,1", "90%",
            true, listOf(18, 16), "ja", 12, listOf("JP"), "en", true)
        val back = metaFromJson(metaToJson(m))
        assertEquals(m, back)
        // metaToJson writes match version 2.
        assertEquals(2, back.matchV)
        // a record of the older storage without "v" is told apart
        assertEquals(0, metaFromJson(metaToJson(m).apply { remove("v") }).matchV)
    }
}
