package com.gallera.stream

import android.content.Context
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone's side: a browser on the same network talking to the TV's server (RemoteHub's PhoneImport). */
@RunWith(RobolectricTestRunner::class)
class PhoneRemoteTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var provider: HttpServer
    private lateinit var listUrl: String
    private lateinit var tv: PhoneImport

    @Before fun start() {
        provider = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val b = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Phone News\nhttp://127.0.0.1:9/1.ts\n" +
                    "#EXTINF:-1 group-title=\"Filme\",Matrix (1999)\nhttp://127.0.0.1:9/m.mp4\n"
                ex.sendResponseHeaders(200, b.length.toLong()); ex.responseBody.use { it.write(b.toByteArray()) }
            }
            start()
        }
        listUrl = "http://127.0.0.1:${provider.address.port}/list.m3u"
        tv = RemoteHub.start(ctx)!!
    }

    @After fun stop() { RemoteHub.stop(); provider.stop(0) }

    private fun call(method: String, path: String, body: String = ""): Pair<Int, String> {
        val c = URL("http://127.0.0.1:${tv.port}$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        if (method == "POST") { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        val st = c.responseCode
        return st to ((if (st < 400) c.inputStream else c.errorStream)?.use { String(it.readBytes()) } ?: "")
    }

    private fun form(vararg kv: Pair<String, String>) = kv.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what()) { assertTrue(System.currentTimeMillis() < end); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun titles() = PlaylistStore.channels.map { it.title }.toSet()

    @Test
    fun linkAndUploadedFileSentFromThePhoneLoad() {
        assertTrue(call("GET", "/").second.contains("action=\"/send\""))
        assertEquals(200, call("POST", "/send", form("code" to tv.code, "url" to listUrl)).first)
        waitFor { PlaylistStore.savedUrl(ctx) == listUrl && "Phone News" in titles() }
        val m3u = "#EXTM3U\n#EXTINF:-1 group-title=\"Kino\",Upload Film (2003)\nhttp://127.0.0.1:9/u.mp4\n"
        assertEquals(200, call("POST", "/upload?code=${tv.code}&name=handy.m3u", m3u).first)
        waitFor { titles() == setOf("Upload Film") }
    }

    @Test
    fun wrongCodeIsRefusedAndFiveTriesLockEvenTheRightOne() {
        val wrong = ((tv.code.toInt() + 1) % 10000).toString().padStart(4, '0')
        repeat(5) { assertEquals(403, call("POST", "/send", form("code" to wrong, "url" to listUrl)).first) }
        assertEquals(429, call("POST", "/send", form("code" to tv.code, "url" to listUrl)).first)
        assertEquals(429, call("GET", "/api/state?code=${tv.code}").first)
    }

    @Test
    fun remoteAnswersStateSearchAndOpensATitle() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, listUrl, true))
        assertEquals("""{"a":false,"t":"","pl":false,"pos":0,"dur":0,"live":false}""", call("GET", "/api/state?code=${tv.code}").second)
        val movie = PlaylistStore.channels.single { it.kind == Kind.MOVIE }
        assertTrue(call("GET", "/api/search?code=${tv.code}&q=matrix").second.contains("\"id\":\"${movie.id}\""))
        assertEquals(200, call("GET", "/api/play?code=${tv.code}&id=${URLEncoder.encode(movie.id, "UTF-8")}").first)
        val req = RemoteHub.reqFor(ctx, RemoteHub.playReq!!)!!
        assertEquals(Triple("Matrix", "http://127.0.0.1:9/m.mp4", false), Triple(req.title, req.url, req.live))
    }

    @Test
    fun watchListPostedFromThePhoneBecomesAGroup() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, listUrl, true))
        val csv = "Date,Name,Year,Letterboxd URI\n2024-01-02,Matrix,1999,https://boxd.it/x\n"
        assertEquals(200, call("POST", "/listimport?code=${tv.code}&name=watchlist.csv", csv).first)
        shadowOf(Looper.getMainLooper()).idle()
        val groups = ImportedLists.groups(ctx, Kind.MOVIE, PlaylistStore.channels.associateBy { it.id })
        assertEquals(listOf("Matrix"), groups["Letterboxd · Merkliste"]?.map { it.title })
    }
}
