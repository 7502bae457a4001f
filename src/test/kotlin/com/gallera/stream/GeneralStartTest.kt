/*
 * Checks the general start settings by running MainActivity under Robolectric. A boot broadcast
 * starts the app only once autostart is on. A fresh activity either resumes the last film from its
 * saved position or plays the last live channel, whichever History got last. On home, the first
 * back press shows a hint and the second one finishes. A loopback server hosts a two-entry
 * playlist that home() loads into PlaylistStore, and waitFor drives Compose and the main looper
 * until a condition holds. Singletons such as PlaylistStore, History and RemoteHub carry state
 * between the steps of a test.
 */
package com.gallera.stream

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Settings → Allgemein from MainActivity's start: autostart at boot, the last channel / title at start, confirm exit. */
@RunWith(RobolectricTestRunner::class)
class GeneralStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The playlist has one live entry and one film. That lets home() return exactly one of each
     * kind.
     */
    private val server = serveM3u("#EXTINF:-1,Kanal Eins\nhttp://127.0.0.1:9/live/1.ts\n#EXTINF:-1 group-title=\"Filme\",Der lange Weg (2021)\nhttp://127.0.0.1:9/movie/1.mp4\n")

    @After fun stop() = server.stop(0)

    private fun waitFor(cond: () -> Boolean) {
        // This runs up to 200 rounds, returning as soon as cond holds. Each round idles Compose,
        // advances the shadow main looper by 50 ms and sleeps 20 ms. If all rounds pass, the final
        // assert fails with a fresh evaluation.
        repeat(200) { if (cond()) return; rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(cond())
    }
    /** The playlist is added and home shows it. */
    private fun home(): List<Item> {
        runBlocking { PlaylistStore.load(app, server.m3uUrl, userInitiated = true) }
        // The match is on a substring, so the film is found whether or not its listed title keeps
        // the "(2021)" suffix.
        waitFor { rule.onAllNodes(hasText("Der lange Weg", true)).fetchSemanticsNodes().isNotEmpty() }
        // false sorts before true, so live entries come first. Here that gives [Kanal Eins, Der
        // lange Weg], which the destructuring below relies on.
        return PlaylistStore.channels.sortedBy { it.kind != Kind.LIVE }
    }

    @Test
    fun theBootBroadcastOpensTheAppOnlyWithAutostart() {
        // Earlier starts are cleared so that only the broadcast's start can satisfy the checks.
        shadowOf(app).clearNextStartedActivities()
        // The looper is idled so the receiver has run before nextStartedActivity is read.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        General.setAutoStart(app, true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewStartResumesTheLastFilmOrPlaysTheLastChannel() {
        val (channel, film) = home()
        General.setResumeLive(app, true); General.setResumeVod(app, true)
        // The entry saves 90 000 ms of 600 000. The wait below needs the player at or past 90 000.
        WatchStore.save(app, Entry(film.id, film.title, film.url, 90_000, 600_000, System.currentTimeMillis()))
        History.add(app, film.id)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { AppNav.playing && RemoteHub.nowTitle == film.title && RemoteHub.player!!.currentPosition >= 90_000 }
        // Adding the channel after the film makes it the most recent History entry, so the next
        // start plays it live.
        History.add(app, channel.id)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { RemoteHub.nowTitle == channel.title && RemoteHub.nowLive }
    }

    @Test
    fun onHomeTheFirstBackShowsTheHintAndTheSecondLeaves() {
        home()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor { ShadowToast.getTextOfLatestToast() == Lang.tr("Noch einmal Zurück drücken zum Beenden") }
        rule.waitForIdle()
        // After one press the activity must still be running, with only the hint shown.
        assertFalse(rule.activity.isFinishing)
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(rule.activity.isFinishing)
    }
}
