/*
 * Serves a playlist and an XMLTV guide from a loopback HttpServer and loads the playlist with
 * PlaylistStore. It then waits for the guide that the playlist's url-tvg names to reach Xmltv. Epg
 * must give the current and the next programme. Catchup.urlFor must fill the archive template only
 * for a past programme on a channel that has catch-up.
 */
package com.gallera.stream

import android.content.Context
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveEpgTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @After fun stop() = server.stop(0)

    /**
     * The server binds to port 0, so the system picks a free port. Paths that files maps to null
     * get 404 with length -1, meaning no body. The response stream is closed in both cases.
     */
    private fun serve(files: (String) -> String?): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val b = files(ex.requestURI.path)?.toByteArray()
            ex.sendResponseHeaders(if (b == null) 404 else 200, b?.size?.toLong() ?: -1)
            ex.responseBody.use { if (b != null) it.write(b) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    @Test
    fun playlistGuideGivesNowNextAndPastProgrammesPlayFromTheArchive() = runBlocking {
        // This is epoch seconds rounded down to the minute, e.g. 1 000 065 123 ms → 1 000 065 s →
        // 1 000 020. The archive URL is compared with exact seconds.
        val now = System.currentTimeMillis() / 1000 / 60 * 60
        // This is XMLTV's time layout: local digits plus a numeric offset.
        val fmt = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        fun t(s: Long) = fmt.format(Date(s * 1000))
        // The guide uses channel id "DAS1", while the playlist's tvg-id and the lookups use
        // "das1".
        fun prog(a: Long, b: Long, title: String) =
            """<programme start="${t(a)}" stop="${t(b)}" channel="DAS1"><title>$title</title><desc>d</desc></programme>"""
        // The handler reads base on each request, which happens only after serve has returned and
        // base is set.
        lateinit var base: String
        base = serve { path ->
            when (path) {
                "/list.m3u" -> """
                    #EXTM3U url-tvg="$base/epg.xml"
                    #EXTINF:-1 tvg-id="das1" group-title="News" catchup="default" catchup-days="3" catchup-source="$base/arc?s={utc}&e={utcend}",Das Erste HD
                    $base/live/1.ts
                    #EXTINF:-1 tvg-id="zdf" group-title="News",ZDF HD
                    $base/live/2.ts
                """.trimIndent()
                "/epg.xml" -> "<?xml version=\"1.0\"?><tv>" + prog(now - 7200, now - 3600, "Vorher") +
                    prog(now - 3600, now + 1800, "Jetzt") + prog(now + 1800, now + 5400, "Danach") + "</tv>"
                else -> null
            }
        }
        assertTrue(PlaylistStore.load(ctx, "$base/list.m3u", userInitiated = true))
        val das = PlaylistStore.channels.first { it.tvgId == "das1" }
        val zdf = PlaylistStore.channels.first { it.tvgId == "zdf" }
        // The playlist's url-tvg is loaded in the background once the channels are published.
        repeat(200) { if (!Xmltv.has("das1")) Thread.sleep(25) }

        val epg = Epg.now(das)
        val cur = Epg.current(epg)
        assertEquals("Jetzt", cur?.title)
        // The next programme is the first entry starting at or after the current one's end, here
        // now+1800.
        val next = epg.first { it.start >= cur!!.end }
        assertEquals("Danach", next.title)
        // The catch-up channel keeps its past programme, and it plays from the archive source.
        val past = Xmltv.forChannel("das1").first { it.title == "Vorher" }
        // {utc} and {utcend} become the programme's start and stop in epoch seconds: now−7200 and
        // now−3600.
        assertEquals("$base/arc?s=${now - 7200}&e=${now - 3600}", Catchup.urlFor(das, past))
        // Neither a programme still to come nor a channel without catch-up has an archive URL.
        assertNull(Catchup.urlFor(das, next))
        assertNull(Catchup.urlFor(zdf, past))
    }
}
