/*
 * Exercises PlaylistStore end to end against throwaway HTTP servers on the loopback address. Each
 * test starts one or more servers through serve and loads a source: a plain M3U, an account
 * answered through player_api.php, a portal built by StalkerLogic, or an imported file. It then
 * checks the resulting channels, cache, error text or background refresh. PlaylistStore's lists,
 * channels and error are read as shared state right after load returns, and every server started
 * here is stopped in stop.
 */
package com.gallera.stream

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaylistStoreTest {
    /**
     * Robolectric's application context, so files, cache and preferences written by the store land
     * in the test sandbox.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Every server started by serve is collected here so stop can shut all of them down, including
     * ones a test already stopped.
     */
    private val servers = ArrayList<HttpServer>()

    /** A local HTTP double on 127.0.0.1: [answer] gets path and query, returns status and body. */
    private fun serve(answer: (String, Map<String, String>) -> Pair<Int, String>): String {
        // Port 0 lets the OS pick a free port, which serve reads back from s.address to build the
        // base URL.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex ->
            val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            // Query pairs without '=' are dropped and only values are URL-decoded. For example,
            // "a=1&b&c=x%20y" yields a to 1 and c to "x y".
            val (code, body) = answer(ex.requestURI.path, q)
            val b = body.toByteArray()
            // With this server, a length of -1 means no body at all, while 0 would mean a chunked
            // body, so empty answers such as the 404s send only headers.
            ex.sendResponseHeaders(code, if (b.isEmpty()) -1 else b.size.toLong())
            ex.responseBody.use { it.write(b) }
        }
        s.start(); servers += s
        return "http://127.0.0.1:${s.address.port}"
    }

    /**
     * stop(0) closes each server without waiting for exchanges in flight.
     */
    @After fun stop() = servers.forEach { it.stop(0) }

    /**
     * Reads the store's current channel list, so it reflects whatever playlist was loaded last.
     */
    private fun of(kind: Kind) = PlaylistStore.channels.filter { it.kind == kind }

    @Test
    fun m3uOverHttpBecomesChannelsMoviesAndSeriesAndComesBackFromTheCache() = runBlocking {
        // The handler needs base inside its own answer, and it only runs on a request, which comes
        // after base is assigned.
        lateinit var base: String
        base = serve { path, _ ->
            if (path != "/list.m3u") 404 to "" else 200 to """
                #EXTM3U url-tvg="$base/epg.xml"
                #EXTINF:-1 tvg-id="das1" group-title="News" catchup="default" catchup-days="3" catchup-source="$base/arc?s={utc}",Das Erste HD
                $base/live/1.ts
                #EXTINF:-1 group-title="Filme",Matrix (1999)
                $base/vod/matrix.mp4
                #EXTINF:-1 group-title="Serien",Dark S01E01
                $base/series/dark/1.mkv
                #EXTINF:-1 group-title="Serien",Dark S01E02
                $base/series/dark/2.mkv
            """.trimIndent()
        }
        val url = "$base/list.m3u"
        // The cache and the saved URL are written as part of this load, and the later assertions
        // read both back.
        assertTrue(PlaylistStore.load(ctx, url, true))
        assertNull(PlaylistStore.error)
        assertEquals(url, PlaylistStore.savedUrl(ctx))
        val live = of(Kind.LIVE).single()
        // The group comes from group-title and the guide id from tvg-id on the EXTINF line.
        assertEquals("News" to "das1", live.group to live.tvgId)
        assertTrue(Catchup.has(live))
        // The year is taken from the "(1999)" in the title.
        assertEquals(1999, of(Kind.MOVIE).single().year)
        // The two episode lines share one series name and are expected to collapse into a single
        // series item with episodes 1 and 2.
        assertEquals(listOf(1, 2), of(Kind.SERIES).single().episodes.map { it.num })
        // the guide addresses of the header are kept with the cache
        val idx = File(ctx.filesDir, "pl_${url.hashCode()}.idx")
        assertEquals(listOf("$base/epg.xml"), idx.inputStream().use { PlaylistCacheIO.readHeader(it, url)!!.epg })

        // Another playlist is shown, the first server goes away: switching back reads the cache.
        val other = serve { _, _ -> 200 to "#EXTM3U\n#EXTINF:-1,Zwei\nhttp://127.0.0.1:9/2.ts" } + "/b.m3u"
        assertTrue(PlaylistStore.load(ctx, other, true))
        // With the first server gone, the switch back can only succeed from the cached copy.
        servers.first().stop(0)
        assertTrue(PlaylistStore.switchTo(ctx, PlaylistStore.lists.indexOfFirst { it.url == url }))
        // The movie title is expected without its year, and the series under its bare name without
        // episode markers.
        assertEquals(setOf("Das Erste HD", "Dark", "Matrix"), PlaylistStore.channels.map { it.title }.toSet())
    }

    @Test
    fun xtreamAccountLoadsThroughPlayerApiAndSeriesEpisodesLoadLazily() = runBlocking {
        // Any other path or wrong credentials get a 403, so the test fails unless the store
        // rewrites the get.php address into player_api.php calls with the same username and
        // password.
        val base = serve { path, q ->
            if (path != "/player_api.php" || q["username"] != "u" || q["password"] != "p") return@serve 403 to ""
            200 to when (q["action"]) {
                null -> """{"user_info":{"auth":1,"status":"Active"}}"""
                "get_live_categories" -> """[{"category_id":"1","category_name":"News"}]"""
                "get_live_streams" -> """[{"stream_id":11,"name":"Kanal Eins","epg_channel_id":"k1","category_id":"1","tv_archive":1,"tv_archive_duration":2}]"""
                "get_vod_categories" -> """[{"category_id":"2","category_name":"Action"}]"""
                "get_vod_streams" -> """[{"stream_id":21,"name":"Heat","year":"1995","container_extension":"mkv","category_id":"2"}]"""
                "get_series_categories" -> """[{"category_id":"3","category_name":"Drama"}]"""
                "get_series" -> """[{"series_id":31,"name":"Lost","category_id":"3"}]"""
                "get_series_info" -> """{"episodes":{"1":[{"id":"301","episode_num":1,"container_extension":"mp4"},{"id":"302","episode_num":2,"container_extension":"mkv"}]}}"""
                else -> "[]"
            }
        }
        assertTrue(PlaylistStore.load(ctx, "$base/get.php?username=u&password=p&type=m3u_plus&output=ts", true))
        val live = of(Kind.LIVE).single()
        // A live URL is built as base/live/user/pass/stream_id with no extension.
        assertEquals(Triple("Kanal Eins", "News", "$base/live/u/p/11"), Triple(live.title, live.group, live.url))
        assertTrue(Catchup.has(live))
        val movie = of(Kind.MOVIE).single()
        // For movies, the container_extension is appended to the URL, and year arrives as a string
        // but is read as a number.
        assertEquals(Triple(1995, "Action", "$base/movie/u/p/21.mkv"), Triple(movie.year, movie.group, movie.url))
        val series = of(Kind.SERIES).single()
        // Series come back as stubs; their episodes are fetched only by LazySeries.load through
        // get_series_info.
        assertTrue(LazySeries.isStub(series))
        val full = LazySeries.load(ctx, series)!!
        // Each episode URL is built from its id and its own container_extension.
        assertEquals(listOf("$base/series/u/p/301.mp4", "$base/series/u/p/302.mkv"), full.episodes.map { it.url })
    }

    @Test
    fun stalkerPortalGivesChannelsAndAPlayableLink() = runBlocking {
        lateinit var base: String
        // create_link only returns a real address for type itv and the exact channel cmd, so
        // resolve must pass both unchanged.
        base = serve { _, q ->
            200 to when (q["action"]) {
                "handshake" -> """{"js":{"token":"T1"}}"""
                "get_genres" -> """{"js":[{"id":"7","title":"Sport"}]}"""
                "get_all_channels" -> """{"js":{"data":[{"cmd":"ffmpeg http://localhost/ch/5","name":"Sport 1","tv_genre_id":"7"}]}}"""
                "create_link" -> if (q["type"] == "itv" && q["cmd"] == "ffmpeg http://localhost/ch/5")
                    """{"js":{"cmd":"ffmpeg $base/play/5.ts?t=1"}}""" else """{"js":{}}"""
                else -> """{"js":[]}"""
            }
        }
        val src = StalkerLogic.source("$base/c/", "00:1a:79:00:00:01")!!.encode()
        assertTrue(PlaylistStore.load(ctx, src, true))
        val ch = of(Kind.LIVE).single()
        // The group comes from matching tv_genre_id against the genre list fetched first.
        assertEquals("Sport 1" to "Sport", ch.title to ch.group)
        // The test expects the "ffmpeg " prefix of the returned cmd to be stripped.
        assertEquals("$base/play/5.ts?t=1", StalkerApi.resolve(ctx, ch.url))
    }

    @Test
    fun languageChoiceRefiltersTheSavedPlaylistFromItsRawCopy() = runBlocking {
        val url = serve { _, _ ->
            200 to "#EXTM3U\n#EXTINF:-1 group-title=\"EN News\",CNN\nhttp://127.0.0.1:9/1.ts\n" +
                "#EXTINF:-1 group-title=\"DE Sport\",Sport1\nhttp://127.0.0.1:9/2.ts"
        } + "/l.m3u"
        assertTrue(PlaylistStore.load(ctx, url, true))
        // LangFilter's choice is stored, so finally resets it, whether or not the assertions pass,
        // to keep it out of later tests.
        try {
            LangFilter.set(ctx, setOf("en"))
            assertTrue(PlaylistStore.reapplyLanguages(ctx))
            // With "en" in the set, the EN group is removed and the DE one stays, so the set lists
            // languages to hide.
            assertEquals(listOf("Sport1"), PlaylistStore.channels.map { it.title })
            LangFilter.set(ctx, emptySet())
            // Emptying the set brings the removed channel back, so refiltering starts from the raw
            // playlist and not from the filtered list.
            assertTrue(PlaylistStore.reapplyLanguages(ctx))
            assertEquals(setOf("CNN", "Sport1"), PlaylistStore.channels.map { it.title }.toSet())
        } finally { LangFilter.reset(ctx) }
    }

    @Test
    fun importedFileLoadsAndAFileThatIsNoM3uIsRefused() = runBlocking {
        val pick = File(ctx.cacheDir, "pick").apply {
            writeText("#EXTM3U\n#EXTINF:-1 group-title=\"Kino\",Film (2001)\nhttp://127.0.0.1:9/f.mp4\n")
        }
        // save returns the URL to load from, or null when the content is not an M3U, as the notes
        // file shows.
        val url = ImportFiles.save(ctx, "Meine Liste.m3u", pick)!!
        assertTrue(PlaylistStore.load(ctx, url, true))
        assertEquals(listOf("Film" to 2001), PlaylistStore.channels.map { it.title to it.year })
        val notes = File(ctx.cacheDir, "notes").apply { writeText("just some notes, no playlist") }
        assertNull(ImportFiles.save(ctx, "notes.txt", notes))
    }

    @Test
    fun badAddressOrNoPlaylistGivesTheAppsOwnErrorText() = runBlocking {
        val base = serve { path, _ -> if (path == "/page.html") 200 to "<html><body>Hallo</body></html>" else 404 to "" }
        assertFalse(PlaylistStore.load(ctx, "$base/missing.m3u", true))
        // Each failure sets a distinct German message on PlaylistStore.error and makes load return
        // false.
        assertEquals("Playlist nicht gefunden (404). Adresse prüfen.", PlaylistStore.error)
        assertFalse(PlaylistStore.load(ctx, "$base/page.html", true))
        // A 200 answer that holds no EXTINF entries counts as "no channels" rather than as a
        // network error.
        assertEquals("Keine Sender in der Playlist gefunden.", PlaylistStore.error)
        assertFalse(PlaylistStore.load(ctx, "ftp://example/list.m3u", true))
        // A non-HTTP scheme is refused before any request is made.
        assertEquals("Ungültige Adresse.", PlaylistStore.error)
    }

    @Test
    fun hourlyWorkerRefreshesTheSavedPlaylist() = runBlocking {
        var hits = 0
        // hits counts requests to this server, so load and the worker each add one.
        val url = serve { _, _ -> hits++; 200 to "#EXTM3U\n#EXTINF:-1,Eins\nhttp://127.0.0.1:9/1.ts" } + "/w.m3u"
        assertTrue(PlaylistStore.load(ctx, url, true))
        // A same-thread executor makes the worker's internal tasks run inline in the test.
        val now = Executor { it.run() }
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            now, Dispatchers.Unconfined, WorkManagerTaskExecutor(now), object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        assertEquals(ListenableWorker.Result.success(), UpdateWorker(ctx, params).doWork())
        // One fetch came from the initial load and one from the worker's refresh of the saved URL.
        assertEquals(2, hits)
        assertTrue(General.lastRefresh > 0)
    }
}
