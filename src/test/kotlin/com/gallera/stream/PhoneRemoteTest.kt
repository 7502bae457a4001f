/*
 * Acts as a phone browser against PhoneImport, the server that starts when the remote UI is shown.
 * Each request runs on another thread while the test idles the main looper, because the server
 * posts work to that thread. The tests cover sending a link, provider login or file, setting a
 * guide, and checking the four-digit code with a lockout. They also cover searching, playing,
 * pausing and stopping through /api and importing a CSV watch list. tv is set in start() and read
 * by every request helper.
 */
package com.gallera.stream

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone's side: with the app running, a browser on the same network talks to its server (RemoteHub's PhoneImport). */
@RunWith(RobolectricTestRunner::class)
class PhoneRemoteTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var tv: PhoneImport

    private val base = StandIns.start().provider

    /** The app shows its remote (as the menu's phone button does), which starts the server. */
    @Before fun start() {
        rule.runOnUiThread { RemoteUi.show = true }
        // Showing the remote sets RemoteHub.server once the server is up; tv is only read after
        // that.
        rule.waitUntil(10_000) { RemoteHub.server != null }
        tv = RemoteHub.server!!
    }

    /**
     * The server is stopped after each test, so the next test's setup starts it afresh.
     */
    @After fun stop() = RemoteHub.stop()

    /** One request of the phone's browser; the TV's main thread runs meanwhile (the server posts to it). */
    private fun call(method: String, path: String, body: String = ""): Pair<Int, String> {
        // The request blocks until answered, so it cannot run on the thread the server needs.
        val f = CompletableFuture.supplyAsync {
            val c = URL("http://127.0.0.1:${tv.port}$path").openConnection() as HttpURLConnection
            c.requestMethod = method
            if (method == "POST") { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            val st = c.responseCode
            // Status 400 and above is read from errorStream. A missing stream yields "".
            st to ((if (st < 400) c.inputStream else c.errorStream)?.use { String(it.readBytes()) } ?: "")
        }
        // The looper is idled until the request completes, so the server's posted work can run.
        while (!f.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return f.get()
    }

    /**
     * This returns only the body. The code is always the first query parameter, so q must start
     * with "&".
     */
    private fun api(name: String, q: String = "") = call("GET", "/api/$name?code=${tv.code}$q").second

    /**
     * Values are URL-encoded; keys are sent as they are.
     */
    private fun form(vararg kv: Pair<String, String>) = kv.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }

    private fun waitFor(what: () -> Boolean) = rule.waitUntil(20_000, what)

    private fun titles() = PlaylistStore.channels.map { it.title }.toSet()

    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun linkLoginFileAndEpgSentFromThePhoneArrive() {
        assertTrue(call("GET", "/").second.contains("action=\"/send\""))
        assertEquals(200, call("POST", "/send", form("code" to tv.code, "url" to "$base/playlist.m3u")).first)
        waitFor { PlaylistStore.savedUrl(rule.activity) == "$base/playlist.m3u" && shown("Harbour Lights") }
        // Host, user and pass are expected to turn into the get.php URL with type=m3u_plus and
        // output=ts.
        assertEquals(200, call("POST", "/send", form("code" to tv.code, "host" to base, "user" to "demo", "pass" to "demo")).first)
        waitFor { PlaylistStore.savedUrl(rule.activity) == "$base/get.php?username=demo&password=demo&type=m3u_plus&output=ts" }
        assertTrue("Night Desk" in titles())
        val m3u = "#EXTM3U\n#EXTINF:-1 group-title=\"Kino\",Upload Film (2003)\n$base/movie/demo/demo/201.mp4\n"
        assertEquals(200, call("POST", "/upload?code=${tv.code}&name=handy.m3u", m3u).first)
        // An uploaded file replaces the channels. Its one film is listed as "Upload Film", without
        // the year.
        waitFor { titles() == setOf("Upload Film") }
        assertEquals(200, call("POST", "/epg", form("code" to tv.code, "epg" to "$base/epg.xml")).first)
        assertEquals("$base/epg.xml", Xmltv.customUrl(rule.activity))
    }

    @Test
    fun wrongCodeIsRefusedAndFiveTriesLockEvenTheRightOne() {
        // This is the next code modulo 10000, padded to four digits: "0042" → "0043", "9999" →
        // "0000".
        val wrong = ((tv.code.toInt() + 1) % 10000).toString().padStart(4, '0')
        repeat(5) { assertEquals(403, call("POST", "/send", form("code" to wrong, "url" to "$base/playlist.m3u")).first) }
        // After five refusals even the right code gets 429, and so does a GET to /api.
        assertEquals(429, call("POST", "/send", form("code" to tv.code, "url" to "$base/playlist.m3u")).first)
        assertEquals(429, call("GET", "/api/state?code=${tv.code}").first)
    }

    @Test
    fun remoteSearchesPlaysPausesAndStopsATitle() {
        assertTrue(runBlocking { PlaylistStore.load(rule.activity, "$base/playlist.m3u", true) })
        waitFor { shown("Harbour Lights") }
        // With nothing playing, the state reports inactive, an empty title, no live stream, and
        // zero position and duration.
        assertEquals("""{"a":false,"t":"","pl":false,"pos":0,"dur":0,"live":false}""", api("state"))
        val movie = PlaylistStore.channels.single { it.title == "Harbour Lights" }
        // The lower-case query finds "Harbour Lights", and the result carries its id.
        assertTrue(api("search", "&q=harbour").contains("\"id\":\"${movie.id}\""))
        assertEquals("""{"ok":true}""", api("play", "&id=${URLEncoder.encode(movie.id, "UTF-8")}"))
        waitFor { api("state").startsWith("""{"a":true,"t":"Harbour Lights","pl":true""") }
        assertEquals("""{"ok":true}""", api("ctl", "&c=pause"))
        waitFor { api("state").startsWith("""{"a":true,"t":"Harbour Lights","pl":false""") }
        // An episode sent while the film plays: its position is kept for the series when it stops.
        val series = PlaylistStore.channels.single { it.kind == Kind.SERIES }
        // s and e pick season 1, episode 2, which the state shows as "S1E2" after the series
        // title.
        assertEquals("""{"ok":true}""", api("play", "&id=${URLEncoder.encode(series.id, "UTF-8")}&s=1&e=2"))
        // Waiting for a known duration ensures the stop below has a playing position to save.
        waitFor { api("state").startsWith("""{"a":true,"t":"Night Desk S1E2","pl":true""") && RemoteHub.player!!.duration > 0 }
        assertEquals("""{"ok":true}""", api("ctl", "&c=stop"))
        waitFor { api("state").startsWith("""{"a":false""") }
        // The stop must leave progress for the episode under ResumeLogic.key(1, 2).
        assertTrue(EpProgress.of(rule.activity, series.id).containsKey(ResumeLogic.key(1, 2)))
    }

    @Test
    fun watchListPostedFromThePhoneBecomesAGroup() {
        assertTrue(runBlocking { PlaylistStore.load(rule.activity, "$base/playlist.m3u", true) })
        // The CSV has one row whose name and year match the film in the playlist.
        val csv = "Date,Name,Year,Letterboxd URI\n2024-01-02,Harbour Lights,2019,https://boxd.it/x\n"
        assertEquals(200, call("POST", "/listimport?code=${tv.code}&name=watchlist.csv", csv).first)
        // groups() resolves entries through this id map. The wait expects the named group to hold
        // exactly that film.
        val byId = PlaylistStore.channels.associateBy { it.id }
        waitFor { ImportedLists.groups(rule.activity, Kind.MOVIE, byId)["Letterboxd · Merkliste"]?.map { it.title } == listOf("Harbour Lights") }
    }
}
