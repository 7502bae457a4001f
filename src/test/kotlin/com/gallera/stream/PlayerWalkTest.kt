/*
 * Walks through MainActivity end to end against a local provider process. The constructor copies
 * stubs/data into a temporary directory and adds a second "Demo News" channel (id 104). It then
 * starts stubs/servers/run.py with python3 on a free port, with STUB_DATA pointing at the copy.
 * The test adds the playlist by typing its URL and plays a movie in zoom mode. It zaps through
 * live channels by arrows, digits and the last-channel key, and makes the HD channel's source fail
 * so that playback falls back to the SD one. Last, it plays an episode whose position is stored.
 * stop ends the process and deletes the copy after each test.
 */
package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From MainActivity: plays a movie, an episode and a live channel from the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerWalkTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val data = Files.createTempDirectory("iptv").toFile()
    /**
     * Opening a socket on port 0 gets a free port from the system; the socket is closed again so
     * that the server can bind to that port.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val provider: Process

    init {
        File("stubs/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        // A second source of "Demo News" that the player falls back to.
        val d = JSONObject(File(data, "iptv.json").readText())
        // The copy goes through channel 0's JSON string, so it is a separate object that keeps
        // every field of channel 0 except the three set here.
        d.getJSONArray("channels").put(JSONObject(d.getJSONArray("channels").getJSONObject(0).toString())
            .put("id", 104).put("name", "Demo News SD").put("tvg_id", "demo.news.sd"))
        File(data, "iptv.json").writeText(d.toString())
        // The HTTPS port is picked the same way and is not kept.
        provider = ProcessBuilder("python3", "stubs/servers/run.py", "--port", "$port", "--https-port", "${ServerSocket(0).use { it.localPort }}")
            .apply { environment()["STUB_DATA"] = data.path }.redirectErrorStream(true).start()
        val out = provider.inputStream.bufferedReader()
        // Blocks until the process prints its first line, with stderr merged into stdout, so the
        // test goes on only after the server has written output.
        out.readLine()
        // The rest of the output is drained on a daemon thread, so the process does not block on a
        // full pipe and the thread does not keep the JVM alive.
        Thread { out.forEachLine { } }.apply { isDaemon = true }.start()
    }

    @After fun stop() { provider.destroy(); data.deleteRecursively() }

    private fun waitText(t: String, ms: Long = 10_000) =
        rule.waitUntil(ms) { rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Takes the first node with text t, matching a substring only when sub is set. Scrolling is
     * tried first, and its failure is ignored when the node cannot be scrolled to.
     */
    private fun click(t: String, sub: Boolean = false) = rule.onAllNodes(hasText(t, substring = sub)).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    private fun press(code: Int) {
        rule.runOnUiThread { rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)); rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code)) }
        rule.waitForIdle()
    }
    /** OK on [t] once it has the focus, as a remote does. */
    private fun ok(t: String) {
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(t) and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
    }
    /**
     * Waits until the player is open and RemoteHub reports exactly this title.
     */
    private fun playing(title: String) = waitFor { AppNav.playing && RemoteHub.nowTitle == title }
    /** Waits while the shared clock runs on (the player's thread keeps its time by it). */
    private fun waitFor(cond: () -> Boolean) {
        repeat(200) { if (cond()) return; rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(cond())
    }

    private fun count(t: String) = rule.onAllNodes(hasText(t)).fetchSemanticsNodes().size
    private val player get() = RemoteHub.player!!
    /**
     * Searches the view tree depth first from v and returns the first PlayerView it finds, or
     * null.
     */
    private fun playerView(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { playerView(it) }

    @Test
    fun moviesEpisodesAndChannelsPlayFromTheStart() {
        waitText(Lang.tr("Playlist hinzufügen"))
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("http://127.0.0.1:$port/playlist.m3u")
        click(Lang.tr("Hinzufügen"))
        waitText("Harbour Lights", 20_000)
        General.setAspect(rule.activity, 4)   // Standard-Bildformat "Zoom 133 %"
        // A movie from its page, in the player's "Zoom": seek, the tracks panel and the menu, back out.
        click(Lang.tr("Details")); ok(Lang.tr("Abspielen"))
        playing("Harbour Lights")
        // The player view must use zoom resize mode, following setAspect(4) above.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, playerView(rule.activity.window.decorView)?.resizeMode)
        waitFor { player.duration > 0 }
        // → seeks forward; the wait only needs the position to pass 1 000 ms.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        waitFor { player.currentPosition > 1_000 }
        // MENU shows the controls. One → and OK opens the tracks panel; two → and OK open the menu
        // with the seek step ("Sprungweite").
        press(KeyEvent.KEYCODE_MENU); press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitText(Lang.tr("Audio & Untertitel"))
        press(KeyEvent.KEYCODE_BACK)
        press(KeyEvent.KEYCODE_MENU); press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitText(Lang.tr("Sprungweite"))
        // Three Backs close the menu, then the controls, then the player; one more Back leaves the
        // movie's page.
        repeat(3) { press(KeyEvent.KEYCODE_BACK) }
        waitFor { !AppNav.playing }
        press(KeyEvent.KEYCODE_BACK)
        // The film is listed under Verlauf.
        SidebarPrefs.set(rule.activity, labels = true)
        // Verlauf must show one title, the movie played above. Labels are on only while this item
        // is found by its text.
        click(Lang.tr("Verlauf")); waitText(Lang.tr("1 Titel")); click(Lang.tr("Home"))
        SidebarPrefs.set(rule.activity, labels = false)

        // A live channel from home: zap down, up and round, by number, the last channel; channel list and guide.
        rule.onAllNodes(hasText("Demo News HD", true)).onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        playing("Demo News HD")
        // DOWN zaps to the next channel and UP to the previous one. From the first channel, UP
        // wraps round to the last one, Demo News SD, added in the constructor.
        press(KeyEvent.KEYCODE_DPAD_DOWN); playing("Demo Sport")
        press(KeyEvent.KEYCODE_DPAD_UP); playing("Demo News HD")
        press(KeyEvent.KEYCODE_DPAD_UP); playing("Demo News SD")
        // Digit 3 and OK pick the third channel. 0 then returns to the channel played before it,
        // Demo News SD.
        press(KeyEvent.KEYCODE_3); press(KeyEvent.KEYCODE_DPAD_CENTER); playing("Demo Kids")
        press(KeyEvent.KEYCODE_0); playing("Demo News SD")
        // ← opens the channel list, detected by its single "Alle" entry, and Back closes it. →
        // opens the guide, and two Backs close it.
        press(KeyEvent.KEYCODE_DPAD_LEFT); rule.waitUntil(5_000) { count(Lang.tr("Alle")) == 1 }
        press(KeyEvent.KEYCODE_BACK); rule.waitUntil(5_000) { count(Lang.tr("Alle")) == 0 }
        press(KeyEvent.KEYCODE_DPAD_RIGHT); waitText(Lang.tr("TV-Guide"))
        press(KeyEvent.KEYCODE_BACK); press(KeyEvent.KEYCODE_BACK)
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(Lang.tr("TV-Guide"))).fetchSemanticsNodes().isEmpty() }
        // The provider drops channel 101: its HD source answers 404, the player goes on with the SD one.
        val d = JSONObject(File(data, "iptv.json").readText())
        // Removes channel 101 from the provider's data while the app still lists it.
        d.getJSONArray("channels").remove(0)
        File(data, "iptv.json").writeText(d.toString())
        // 1 and OK replay the first channel. The player must mark the HD URL dead in DeadLinks and
        // move on to the /104.ts source.
        press(KeyEvent.KEYCODE_1); press(KeyEvent.KEYCODE_DPAD_CENTER); playing("Demo News HD")
        waitFor { DeadLinks.isDead("http://127.0.0.1:$port/live/demo/demo/101.ts") &&
            player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/104.ts") }
        press(KeyEvent.KEYCODE_BACK)
        waitFor { !AppNav.playing }

        // An episode from the series' page: the episodes panel, a jump to 50 %; back out keeps the position.
        click(Lang.tr("Serien"), true); waitText("Night Desk"); click("Night Desk", true); ok(Lang.tr("Abspielen"))
        playing("Night Desk S1E1")
        waitFor { player.duration > 0 }
        // Two → and OK on the controls open the episodes panel ("Folgen"); two Backs close the
        // panel and the controls.
        press(KeyEvent.KEYCODE_MENU); press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_CENTER)
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(Lang.tr("Folgen"))).fetchSemanticsNodes().isNotEmpty() }
        press(KeyEvent.KEYCODE_BACK); press(KeyEvent.KEYCODE_BACK)
        // 5 jumps to half of the episode; the wait needs the position to pass 4 000 ms.
        press(KeyEvent.KEYCODE_5)
        waitFor { player.currentPosition > 4_000 }
        // Backing out past the next-episode card stores the position of S1E1.
        press(KeyEvent.KEYCODE_BACK); press(KeyEvent.KEYCODE_BACK)   // the next-episode card first
        waitFor { !AppNav.playing }
        val series = PlaylistStore.channels.first { it.kind == Kind.SERIES }
        // EpProgress stores 4 as the position for season 1, episode 1, while the player's position
        // was above 4 000 ms.
        assertEquals(4, EpProgress.of(rule.activity, series.id)[ResumeLogic.key(1, 1)]?.pos)
        // Left past its half, S1E1 counts as seen: the page continues with S1E2.
        rule.onAllNodes(hasText(Lang.tr("Weiter mit S1 · Folge 2"))).onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        // The resume button must start S1E2, whose stream URL ends in /3012.mp4.
        waitFor { RemoteHub.nowTitle == "Night Desk S1E2" && player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/3012.mp4") }
    }
}
