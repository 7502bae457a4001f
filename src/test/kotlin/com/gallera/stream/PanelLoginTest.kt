package com.gallera.stream

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The panel's address points at a double on this machine for the test. */
@Implements(PanelConfig::class)
class LocalPanel {
    companion object {
        var base = ""
        @JvmStatic @Implementation fun base(): String = base
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LocalPanel::class])
class PanelLoginTest {
    private val panel = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/dns.php") { ex ->
            val b = """{"dns":[{"name":"Panel TV","url":"http://127.0.0.1:8100"}]}""".toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
        }
        start()
    }

    @After fun stop() = panel.stop(0)

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun signsInWithAServerFromThePanelAndOpensTheApp() {
        LocalPanel.base = "http://127.0.0.1:${panel.address.port}"
        val ctl = Robolectric.buildActivity(PanelLoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PanelLoginActivity::class.java).putExtra("force_login", true)).setup()
        val act = ctl.get()
        val all = views(act.window.decorView)
        val login = all.filterIsInstance<Button>().first { it.text == "Sign in" }
        val end = System.currentTimeMillis() + 10_000
        while (!login.isEnabled) { assertTrue(System.currentTimeMillis() < end); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val (user, pass) = all.filterIsInstance<EditText>()
        user.setText(" demo "); pass.setText("demo")
        login.performClick()

        val url = "http://127.0.0.1:8100/get.php?username=demo&password=demo&type=m3u_plus&output=ts"
        val pl = PlaylistStore.lists[PlaylistStore.active]
        assertEquals("Panel TV" to url, pl.name to pl.url)
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
    }
}
