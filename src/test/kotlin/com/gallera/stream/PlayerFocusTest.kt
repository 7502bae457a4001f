/*
 * Drives MainActivity at a landscape 1280×720 dp size with remote key events, playing a Live TV
 * channel from the playlist at StandIns' provider address, and checks where focus goes. Each press
 * is dispatched through the activity and then advances the Compose main clock, while waitFor polls
 * a condition and idles the main looper between tries. The test loads the playlist first and turns
 * on sidebar labels so that "Live TV" can be found by its text. It then opens and closes the
 * player's menu with Back, and finally steps through the channel's guide one programme at a time.
 */
package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The player over Live TV and its guide, from MainActivity's start against the provider stand-in, with a remote's keys. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class PlayerFocusTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val provider = StandIns.start().provider

    private fun has(t: String) = rule.onAllNodes(hasText(t)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls cond up to 200 times. Each miss waits for Compose to go idle, runs the main looper 50
     * ms forward and sleeps 20 ms. If cond is still false after the last try, the final assertTrue
     * fails the test.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(200) { if (cond()) return; rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(cond())
    }
    private fun press(code: Int) {
        // DOWN and then UP for the same code, both on the UI thread, make one full press as a
        // remote sends it.
        rule.runOnUiThread { for (a in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) rule.activity.dispatchKeyEvent(KeyEvent(a, code)) }
        rule.mainClock.advanceTimeBy(100)   // the player's focus requests wait a moment
    }
    @Test
    fun theFocusStaysInThePlayerUntilItClosesBackToLiveTv() {
        // runBlocking holds the test until the load returns, so the channels exist before Live TV
        // opens.
        runBlocking { PlaylistStore.load(rule.activity, "$provider/playlist.m3u", userInitiated = true) }
        rule.runOnUiThread { SidebarPrefs.set(rule.activity, labels = true) }
        rule.onAllNodes(hasText(Lang.tr("Live TV")) and hasClickAction()).onFirst().performClick()
        waitFor { has("Demo News HD") }
        rule.onAllNodes(hasText("Demo News HD") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { AppNav.playing }
        // The controls, → past the last one (the menu's gear), OK: the menu opens; Back closes it, the controls, the player.
        press(KeyEvent.KEYCODE_MENU); repeat(8) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { has(Lang.tr("Menü")) && AppNav.playing }
        // A single Back must close only the menu: the player stays open and the menu's title is
        // gone.
        press(KeyEvent.KEYCODE_BACK); assertTrue(AppNav.playing && !has(Lang.tr("Menü")))
        press(KeyEvent.KEYCODE_BACK); press(KeyEvent.KEYCODE_BACK)
        waitFor { !AppNav.playing }
        assertTrue(has(Lang.tr("Sender suchen")))   // Live TV's categories
        // Again in the player, → opens the guide; → walks the channel's programmes one by one while the window moves along.
        rule.onAllNodes(hasText("Demo News HD") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { AppNav.playing && Xmltv.has("demo.news") }
        // now is the index of the programme that Epg.current picks. The loop below needs at least
        // now + 8 entries in the list, or subList throws.
        val news = Xmltv.forChannel("demo.news"); val now = news.indexOf(Epg.current(news))
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // The first → only moves focus into the guide, onto the channel's own row; the later
        // presses step through the programmes.
        waitFor { rule.onAllNodes(isFocused() and hasText("Demo News HD")).fetchSemanticsNodes().isNotEmpty() }
        for (e in news.subList(now, now + 8)) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT)
            // The focused node must carry both the title and the "start – end" text built by hhmm,
            // so a press that skips or repeats a programme makes this wait fail.
            waitFor { rule.onAllNodes(isFocused() and hasText(e.title) and hasText("${hhmm(e.start)} – ${hhmm(e.end)}")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
