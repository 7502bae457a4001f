package com.gallera.stream

import android.content.Context
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's own loaders and URLs against the stand-ins of stubs/servers; what is expected is read from their data. */
@RunWith(RobolectricTestRunner::class)
class StandInsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val base = StandIns.start().provider
    private fun data(name: String) = JSONObject(File("stubs/data/$name.json").readText())

    @Test
    fun providerGivesAnM3uAndAnXtreamAccount() = runBlocking {
        val channel = data("iptv").getJSONArray("channels").getJSONObject(0)
        assertTrue(PlaylistStore.load(ctx, "$base/playlist.m3u", true))
        assertTrue(PlaylistStore.channels.any { it.title == channel.getString("name") })
        assertTrue(PlaylistStore.load(ctx, "$base/get.php?username=demo&password=demo&type=m3u_plus&output=ts", true))
        val live = PlaylistStore.channels.first { it.title == channel.getString("name") }
        assertEquals("$base/live/demo/demo/${channel.getInt("id")}", live.url)
    }

    @Test
    fun aTitleGetsItsMetadataAndALeagueItsScoreboard() = runBlocking {
        Config.save(ctx, StandIns.tmdbKey, StandIns.omdbKey)
        assertTrue(PlaylistStore.load(ctx, "$base/playlist.m3u", true))
        val movie = data("iptv").getJSONArray("movies").getJSONObject(0)
        val item = PlaylistStore.channels.first { it.kind == Kind.MOVIE && it.title == movie.getString("name") }
        assertEquals(movie.getInt("tmdb_id"), MetaRepo.basic(ctx, item)?.tmdbId)

        val league = data("sports").getJSONArray("leagues").getJSONObject(0)
        val games = league.getJSONArray("games").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        val today = games.filter { it.has("start_in_min") }.map { it.getString("id") }
        val l = SportData.LEAGUES.first { it.path == league.getString("path") }
        val shown = SportData.fetch(l, SportData.ymd(0, General.zone())).map { it.id }
        assertTrue("$today in $shown", today.isNotEmpty() && shown.containsAll(today))
    }
}
