/*
 * Checks player helpers without any UI under Robolectric: zapping and typed numbers over a
 * three-channel list, WatchStore's resume rules with ResumeLogic's encoding, and source fallback.
 * JUnit builds a new instance for each test, so every test starts on c1 with empty last-channel
 * state. The zap helpers share the state holders declared below.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Three live channels with ids c1, c2 and c3, in that order. Zapping and typed numbers count
     * positions in this list.
     */
    private val chans = (1..3).map { Item("c$it", Kind.LIVE, "Sender $it", null, "http://127.0.0.1:1/$it.ts", null, "News") }
    private val cur = mutableStateOf(liveReq(chans[0]))
    private val zapSrc = mutableStateOf(chans)
    private val lastChId = mutableStateOf("")
    /**
     * A lambda rather than a state: each call returns a new false state, so no flag is shared
     * between arguments or calls.
     */
    private val off = { mutableStateOf(false) }
    private val banner = mutableIntStateOf(0)
    private val flash = mutableStateOf<Flash?>(null)

    private fun zapFrom(i: Int, dir: Int) =
        zap(i, zapSrc, ctx, cur, lastChId, off(), off(), off(), off(), banner, dir)

    @Test
    fun zapWrapsBothWaysAndZeroReturnsToTheLastChannel() {
        // From index 2, the last one, +1 wraps to c1. From index 0, −1 wraps to c3, and the
        // channel being left (c1) is stored in lastChId.
        zapFrom(2, +1)
        assertEquals("c1", cur.value.itemId)
        zapFrom(0, -1)
        assertEquals("c3", cur.value.itemId)
        assertEquals("c1", lastChId.value)
        // lastChannel swaps the two: it plays c1 again and records c3 as the last channel.
        lastChannel(zapSrc, lastChId, ctx, cur, off(), off(), off(), off(), banner)
        assertEquals("c1", cur.value.itemId)
        assertEquals("c3", lastChId.value)
    }

    @Test
    fun typedNumberPicksThatPositionAndAnUnknownNumberChangesNothing() {
        assertEquals(7, digitOf(Key.NumPad7))
        assertEquals(-1, digitOf(Key.A))
        val buf = mutableStateOf("2")
        // The buffer "2" selects the second position (c2) and is then cleared. "9" has no position
        // among three channels, so the current channel stays and flash holds the message.
        commitDigits(buf, zapSrc, ctx, cur, lastChId, off(), off(), off(), off(), banner, flash)
        assertEquals("c2", cur.value.itemId)
        assertEquals("", buf.value)
        buf.value = "9"
        commitDigits(buf, zapSrc, ctx, cur, lastChId, off(), off(), off(), off(), banner, flash)
        assertEquals("c2", cur.value.itemId)
        assertEquals("Kein Sender 9", flash.value?.text)
    }

    @Test
    fun resumeKeepsRealViewingOnlyAndAFinishedEpisodeHandsOverToTheNext() {
        WatchStore.init(ctx)
        // A position of 20 000 out of 6 000 000 is not kept, while 31 000 is, so the threshold for
        // real viewing lies between these two values.
        WatchStore.save(ctx, Entry("m1", "Film", "u", 20_000, 6_000_000, 1))
        assertFalse(WatchStore.entries.any { it.itemId == "m1" })
        WatchStore.save(ctx, Entry("m1", "Film", "u", 31_000, 6_000_000, 1))
        assertEquals(31_000L, WatchStore.entries.first { it.itemId == "m1" }.pos)
        // The second entry is the following episode. With 2 800 000 of 3 000 000 watched, the
        // stored entry for s1 moves on to episode 2.
        WatchStore.save(ctx, Entry("s1", "Serie S01E01", "u1", 2_800_000, 3_000_000, 1, 1, 1),
            Entry("s1", "Serie S01E02", "u2", 0, 0, 1, 1, 2))
        assertEquals(2, WatchStore.entries.first { it.itemId == "s1" }.ep)
        // The map keyed by season 1, episode 2 must survive an encode/decode round trip unchanged.
        // seasonEp reads "S2E5" as (2, 5).
        val m = linkedMapOf(ResumeLogic.key(1, 2) to ResumeLogic.EpPos(40, 3000))
        assertEquals(m, ResumeLogic.decode(ResumeLogic.encode(m)))
        assertEquals(2 to 5, ResumeLogic.seasonEp("Serie S2E5"))
    }

    @Test
    fun deadSourceFallsBackToTheNextVariantUntilNoneIsLeft() {
        val a = Variant("http://127.0.0.1:1/a.mkv", "1080p", "1080p", null)
        val b = Variant("http://127.0.0.1:1/b.mkv", "720p", "720p", null)
        DeadLinks.init(ctx)
        // a is marked dead beforehand, so the first switch skips it and plays b. The second call
        // has no variant left and returns false.
        DeadLinks.fail(ctx, a.url, true)
        cur.value = PlayReq("Film", "http://127.0.0.1:1/main.mkv", "m2", false, 0L, alts = listOf(a, b))
        val player = ExoPlayer.Builder(ctx).build()
        val tried = HashSet<String>()
        val notice = mutableStateOf<String?>(null)
        fun next() = switchSource(tried, ctx, player, cur, emptyList(), mutableStateOf(emptyList()),
            mutableStateOf(emptyList()), notice, "Quelle gestört")
        assertTrue(next())
        assertEquals(b.url, cur.value.url)
        assertFalse(next())
        player.release()
    }
}
