/*
 * Signs in through PanelLoginActivity after another playlist was already loaded in the same
 * process. The panel's server list first gets a prepended entry that is no server. The test checks
 * that the active playlist becomes the provider's get.php URL built from the credentials, that the
 * login activity finishes and starts MainActivity, and that MainActivity's channels are the
 * provider's rather than the earlier film. The screen is plain Views, found by walking the decor
 * view tree.
 */
package com.gallera.stream

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Panel sign-in against the panel stand-in (https://panel.example), whose server list names the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
class PanelLoginTest {
    /**
     * This is the provider's base URL; the expected playlist URL is built from it.
     */
    private val base = StandIns.start().provider

    /**
     * The walk is depth-first and lists each parent before its children, so the lists keep layout
     * order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // The loop idles the main looper between checks and fails the test once 20 s have passed.
        while (!what()) { assertTrue(System.currentTimeMillis() < end); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun signsInWithAServerFromThePanelAndTheAppLoadsItsPlaylist() {
        // The panel's list starts with an entry that is no server: the spinner's first server is still the first signed in to.
        File(StandIns.data, "panel.json").let { it.writeText(it.readText().replace("\"dns\": [", "\"dns\": [\"Wartung\", ")) }
        // The app shows another list in this process before the sign-in.
        val other = serveM3u("#EXTINF:-1,Alter Film (2001)\nhttp://127.0.0.1:9/1.mp4\n")
        runBlocking { PlaylistStore.load(RuntimeEnvironment.getApplication(), other.m3uUrl, userInitiated = true) }
        other.stop(0)
        val ctl = Robolectric.buildActivity(PanelLoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PanelLoginActivity::class.java).putExtra("force_login", true)).setup()
        val act = ctl.get()
        val all = views(act.window.decorView)
        val login = all.filterIsInstance<Button>().first { it.text == "Sign in" }
        // The button is only pressed after it becomes enabled.
        waitFor { login.isEnabled }
        // The first two EditTexts in tree order are user and password. Fewer than two would throw
        // here.
        val (user, pass) = all.filterIsInstance<EditText>()
        // The user name is padded with spaces, yet the expected URL has username=demo, so the
        // input must be trimmed.
        user.setText(" demo "); pass.setText("demo")
        login.performClick()

        val pl = PlaylistStore.lists[PlaylistStore.active]
        assertEquals("Local provider" to "$base/get.php?username=demo&password=demo&type=m3u_plus&output=ts", pl.name to pl.url)
        assertTrue(act.isFinishing)
        val next = shadowOf(act).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // MainActivity is started with the exact Intent the login activity sent.
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The film's listed title drops its "(2001)" suffix. This checks that the earlier list was
        // replaced, not merged.
        waitFor { PlaylistStore.channels.any { it.title == "Harbour Lights" } && PlaylistStore.channels.none { it.title == "Alter Film" } }
    }
}
