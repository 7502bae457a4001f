package com.gallera.stream

import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From MainActivity's start through Einstellungen: each page's setting is changed and takes effect. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class SettingsWalkTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app = RuntimeEnvironment.getApplication()
    private val standIns = StandIns.start()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        fun serve(path: String, body: String) = createContext(path) { ex ->
            val b = body.trimIndent().toByteArray()
            ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
        }
        serve("/one.m3u", """
            #EXTM3U
            #EXTINF:-1 group-title="DE | News",Kanal Eins
            http://127.0.0.1:9/live/1.ts
            #EXTINF:-1 group-title="DE | Filme",Der lange Weg (2021)
            http://127.0.0.1:9/movie/1.mp4
        """)
        serve("/two.m3u", """
            #EXTM3U
            #EXTINF:-1 group-title="EN | Movies",Second Sunrise (2020)
            http://127.0.0.1:9/movie/2.mp4
        """)
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After fun stop() = server.stop(0)

    private fun has(text: String, substring: Boolean = false) = hasText(Lang.tr(text), substring)
    private fun count(text: String) = rule.onAllNodes(has(text)).fetchSemanticsNodes().size
    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(15_000) { rule.onAllNodes(has(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    private fun click(text: String) {
        waitFor(text)
        rule.onAllNodes(has(text)).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }
    private fun type(text: String) = rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
    // Back (the remote's key) returns to the hub's list.
    private fun page(title: String) { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; click(title) }
    private fun restarted() = shadowOf(app).nextStartedActivity?.component?.className == RestartActivity::class.java.name

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun settingsChangedInTheHubTakeEffect() {
        // At start the app asks the update stand-in and offers its newer release.
        click("Später")
        waitFor("Playlist hinzufügen")
        type("$base/one.m3u")
        click("Hinzufügen")
        waitFor("Der lange Weg", substring = true)
        rule.runOnUiThread { SidebarPrefs.set(app, labels = true) }
        click("Einstellungen")

        // General: the app's language (automatic = the device's English) becomes German.
        click("Sprache & Region"); click("Sprache der App"); click("Deutsch")
        rule.waitUntil(5_000) { count("Einstellungen") > 0 && Lang.tr("Einstellungen") == "Einstellungen" }
        // The screen-edge calibration (3 % sideways, 2 % top and bottom) moves the app's content (the menu) in by that much.
        page("Allgemein")
        fun menu() = rule.onAllNodes(has("Home")).onLast().fetchSemanticsNode().positionInRoot
        val (x, y) = menu()
        click("Bildschirmrand einstellen"); rule.mainClock.advanceTimeBy(500)
        rule.onAllNodes(has("Bildschirmrand einstellen")).onLast().performKeyInput {
            repeat(3) { pressKey(Key.DirectionRight) }; repeat(2) { pressKey(Key.DirectionDown) }; pressKey(Key.Enter)
        }
        val screen = rule.onAllNodes(isRoot()).onFirst().fetchSemanticsNode().size
        rule.waitUntil(5_000) { abs(menu().x - x - screen.width * 0.03f) < 1 && abs(menu().y - y - screen.height * 0.02f) < 1 }
        // Appearance: the text size applies to the whole app (the font scale its text is laid out with).
        page("Design")
        val label = "Schriftgröße (gilt für die ganze App)"
        fun fontScale() = rule.onAllNodes(has(label)).onFirst().fetchSemanticsNode().layoutInfo.density.fontScale
        val before = fontScale()
        click(label); click("Sehr groß")
        rule.waitUntil(5_000) { fontScale() == before * 1.3f }
        // and the UI size scales the design (0.68 at "85 %"), then goes back.
        click("Anzeigegröße"); click("130 %")
        rule.waitUntil(15_000) { Design.k == 0.68f * 1.3f / 0.85f }
        click("Anzeigegröße"); click("85 %")

        // A hidden menu entry leaves the menu (the Menü page still lists it).
        page("Menü")
        assertEquals(2, count("Live TV"))
        rule.onAllNodes(has("sichtbar")).onFirst().performScrollTo().performClick()
        rule.waitUntil(5_000) { count("Live TV") == 1 }

        page("Profile")
        click("Profil hinzufügen"); click("Wechseln")
        rule.runOnIdle { assertEquals(1, Profiles.active); assertTrue(restarted()) }

        page("Jugendschutz")
        click("PIN festlegen")
        repeat(2) { waitFor("PIN"); type("4711"); click("OK") }
        waitFor("PIN ist gesetzt")

        // The playlist's own languages are offered (unticked ones are hidden); a second playlist is added and switched to.
        page("Playlists")
        assertEquals(0, count("✓ English"))
        // LangFilter re-filters 600 ms after the last change (the looper's clock runs only with frames here).
        fun reapplied(shown: Boolean) = rule.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            PlaylistStore.channels.any { it.title == "Der lange Weg" } == shown
        }
        click("✓ Deutsch"); reapplied(false)
        click("✕ Deutsch"); reapplied(true)
        click("+ Weitere Playlist hinzufügen")
        type("$base/two.m3u"); click("Hinzufügen")
        rule.waitUntil(15_000) { PlaylistStore.lists.size == 2 }
        click("Aktivieren")
        rule.waitUntil(15_000) { PlaylistStore.active == 0 && PlaylistStore.channels.any { it.title == "Der lange Weg" } }
        click("Aktivieren")
        rule.waitUntil(15_000) { PlaylistStore.active == 1 && PlaylistStore.channels.any { it.title == "Second Sunrise" } }

        page("Speicher")
        click("Sicherung erstellen")
        waitFor("Gespeichert:", substring = true)
        click("Sicherung wiederherstellen"); click("Wirklich? OK zum Bestätigen")
        rule.waitUntil(5_000) { restarted() }
        // Wi-Fi transfer: the old device's page answers over HTTP and hands out the backup for its code.
        click("Übertragung im WLAN starten")
        waitFor("Übertragung beenden")
        val port = (8765..8775).first { get(it, "/transfer").first == 200 }
        if (PhoneImport.localIp() == null) {
            waitFor("Das Gerät ist nicht mit einem WLAN verbunden.")
            assertEquals(403, get(port, "/backup?code=0").first)
        } else {
            val four = SemanticsMatcher("code") { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.matches(Regex("[0-9]{4}")) } == true }
            val code = rule.onAllNodes(four).onFirst().fetchSemanticsNode().config[SemanticsProperties.Text][0].text
            assertTrue(get(port, "/backup?code=$code").second.contains("\"files\""))
        }
        click("Übertragung beenden")

        // API keys are checked against the stand-ins of TMDB and OMDb.
        page("API-Schlüssel")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(standIns.tmdbKey)
        rule.onAllNodes(hasSetTextAction())[1].performTextInput(standIns.omdbKey)
        click("Speichern und prüfen")
        rule.waitUntil(15_000) { count("Schlüssel gültig") == 2 }

        // The update section asks the update stand-in again.
        page("Über GALLERA Stream")
        click("Jetzt nach Update suchen")
        waitFor("Neu: Version 9.0.0", substring = true)
    }

    private fun get(port: Int, path: String): Pair<Int, String> = runCatching {
        val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        c.responseCode to ((if (c.responseCode < 400) c.inputStream else c.errorStream)?.use { String(it.readBytes()) } ?: "")
    }.getOrDefault(0 to "")
}
