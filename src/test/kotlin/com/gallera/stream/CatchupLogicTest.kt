/*
 * Tests how CatchupLogic parses the catch-up attributes of an #EXTINF line, which programmes fall
 * inside its playable window, and the archive URLs it builds. All times are in UTC seconds against
 * a fixed now.
 */
package com.gallera.stream

import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CatchupLogicTest {
    private val utc = TimeZone.getTimeZone("UTC")
    private val live = "http://127.0.0.1:8080/live/user/pass/42.ts"
    private val now = 1_767_225_600L            // 2026-01-01 00:00 UTC

    @Test
    fun pastProgrammeOfAnXtreamChannelGetsItsTimeshiftUrl() {
        val info = CatchupLogic.fromInfo("#EXTINF:-1 tvg-id=\"a\" catchup=\"xc\" catchup-days=\"2\",A", live)!!
        val start = now - 3 * 3600
        assertTrue(CatchupLogic.canPlay(info, start, start + 3601, now))
        // Three hours before now is 21:00 on the previous day. The 3601 s span becomes 61 minutes,
        // and /live/ becomes /timeshift/ followed by that minute count and the start time.
        assertEquals("http://127.0.0.1:8080/timeshift/user/pass/61/2025-12-31:21-00/42.ts",
            CatchupLogic.url(info, live, start, start + 3601, now, utc))
    }

    @Test
    fun archiveWindowAndMarkersDecideWhatCanBePlayed() {
        val info = CatchupLogic.fromInfo("#EXTINF:-1 catchup-days=\"1\",A", live)!!
        // older than the window (1 day + 30 min grace) or not yet a minute old: not playable
        assertFalse(CatchupLogic.canPlay(info, now - 86_400 - 1801, now - 86_000, now))
        assertFalse(CatchupLogic.canPlay(info, now - 30, now + 600, now))
        // catchup-days="0" switches the archive off, and no marker without a header gives none
        assertNull(CatchupLogic.fromInfo("#EXTINF:-1 catchup=\"xc\" catchup-days=\"0\",A", live))
        assertNull(CatchupLogic.fromInfo("#EXTINF:-1 tvg-id=\"a\",A", live))
    }

    @Test
    fun templateSourceIsFilledWithTheProgrammeTimes() {
        val info = CatchupLogic.fromInfo(
            "#EXTINF:-1 catchup=\"default\" catchup-source=\"http://h/a.m3u8?s={utc}&d={duration}\",A",
            "http://h/a.m3u8")!!
        // {utc} becomes the start in epoch seconds, and {duration} the end minus the start: (now −
        // 3600) − (now − 7200) = 3600.
        assertEquals("http://h/a.m3u8?s=${now - 7200}&d=3600",
            CatchupLogic.url(info, "http://h/a.m3u8", now - 7200, now - 3600, now, utc))
    }
}
