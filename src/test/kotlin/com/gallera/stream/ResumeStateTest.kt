/*
 * Checks when an episode position counts as finished and when ResumeLogic.shouldSave stores a
 * position, comparing calls that differ in one argument each.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ResumeStateTest {
    @Test
    fun episodeCountsAsDoneNearTheEndAndShortStartsAreNotSaved() {
        assertTrue(ResumeLogic.EpPos(2700, 2880).done)          // 45 of 48 min: 3 min left, past half
        assertFalse(ResumeLogic.EpPos(1200, 2880).done)
        // 1440 of 2880 s gives exactly half.
        assertEquals(0.5f, ResumeLogic.EpPos(1440, 2880).fraction)
        assertFalse(ResumeLogic.shouldSave(false, 0, 0, 1, 1, 20_000, false))
        assertTrue(ResumeLogic.shouldSave(true, 1, 1, 1, 2, 20_000, false))  // moved on to the next episode
        // This matches the first call except for the sixth argument, and 31_000 instead of 20_000
        // turns false into true.
        assertTrue(ResumeLogic.shouldSave(false, 0, 0, 1, 1, 31_000, false))
    }
}
