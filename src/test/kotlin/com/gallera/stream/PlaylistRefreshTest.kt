/*
 * Checks playlist refreshing from MainActivity. After loading the playlist and following a series,
 * the test picks "Alle 12 Stunden" under Einstellungen → Playlists. It then inspects the unique
 * work "playlist_update" and the system job that WorkManager scheduled for it. Next it edits the
 * provider's iptv.json and reports a validated network to every registered ConnectivityManager
 * callback, so that the work's constraint is met. It then waits for the renamed film, the new film
 * and the series' new episode to appear. A last edit, a rename only, goes through the manual
 * reload button. click waits for the translated text before clicking it.
 */
package com.gallera.stream

import android.app.job.JobScheduler
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/** Einstellungen → Playlists from MainActivity's start against the provider stand-in: the refresh and its schedule. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class PlaylistRefreshTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app = RuntimeEnvironment.getApplication()
    private val provider = StandIns.start().provider

    init {
        // The system creates the manifest's providers at the process start; Robolectric on first use.
        app.contentResolver.acquireContentProviderClient("com.gallera.stream.androidx-startup")!!.close()
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls up to 300 times, idling Compose and the main looper between tries. The assertion
        // fails the test if cond never holds.
        repeat(300) { if (cond()) return; rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(cond())
    }
    private fun click(text: String) {
        waitFor { rule.onAllNodes(hasText(Lang.tr(text))).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasText(Lang.tr(text))).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }
    private fun load() = runBlocking { PlaylistStore.load(app, "$provider/playlist.m3u", userInitiated = true) }
    private fun playlists() {
        rule.runOnUiThread { SidebarPrefs.set(app, labels = true) }
        click("Einstellungen"); click("Playlists")
    }

    @Test
    fun theChosenIntervalsWorkShowsARenamedAndANewFilmAndAFollowedSeriesNewEpisode() {
        load()
        val series = PlaylistStore.channels.first { it.kind == Kind.SERIES }
        // Marking the series as a favourite is what makes it a followed series, whose new episodes
        // the refresh must report.
        Library.toggleFav(app, series.id)
        // A new start of the activity knows the followed series' episodes.
        rule.activityRule.scenario.recreate()
        playlists(); click("Automatisch aktualisieren"); click("Alle 12 Stunden")
        // single() fails unless exactly one work item is registered under this name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("playlist_update").get().single()
        assertEquals(3_600_000L, work.periodicityInfo!!.repeatIntervalMillis)
        // WorkManager's job scheduler (the system's, in its own namespace) holds the work's job, for the job service that the manifest declares.
        val jobs = WorkManagerImpl.getInstance(app).schedulers.filterIsInstance<SystemJobScheduler>().single()
        // The job scheduler is read through its private mJobScheduler field. The wait ends once
        // some pending job's service requires BIND_JOB_SERVICE.
        waitFor { ReflectionHelpers.getField<JobScheduler>(jobs, "mJobScheduler").allPendingJobs.any {
            app.packageManager.getServiceInfo(it.service, 0).permission == "android.permission.BIND_JOB_SERVICE" } }
        val f = File(StandIns.data, "iptv.json")
        val d = JSONObject(f.readText())
        // The provider renames a film, adds one and adds an episode to the series.
        d.getJSONArray("movies").getJSONObject(0).put("name", "Harbour Lights Redux")
        // Adds film 299 and appends episode 3022 to season 2 of the first series.
        d.getJSONArray("movies").put(JSONObject("""{"id": 299, "name": "Salt Road", "year": 2020, "category": "10", "ext": "mp4"}"""))
        d.getJSONArray("series").getJSONObject(0).getJSONObject("seasons").getJSONArray("2").put(JSONObject("""{"id": 3022, "title": "Exit", "ext": "mp4"}"""))
        f.writeText(d.toString())
        // The device reports a validated connection (the work's constraint): WorkManager runs the work.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addCapability(NET_CAPABILITY_INTERNET); shadowOf(this).addCapability(NET_CAPABILITY_VALIDATED) }
        // WorkManager must first register its network callback. Each registered callback then
        // receives the new capabilities for the active network.
        waitFor { shadowOf(cm).networkCallbacks.isNotEmpty() }
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
        waitFor { PlaylistStore.channels.any { it.title == "Harbour Lights Redux" } && PlaylistStore.channels.any { it.title == "Salt Road" } }
        // The followed series must now hold 4 episodes, the added one included.
        assertEquals(4, PlaylistStore.channels.first { it.id == series.id }.episodes.size)
        // The episode appended to season 2 is expected in NewEpisodes as number 2.
        waitFor { NewEpisodes.list.any { it.id == series.id && it.season == 2 && it.num == 2 } }
        // A rename alone (the list's length unchanged) is shown too.
        d.getJSONArray("movies").getJSONObject(0).put("name", "Harbour Lights III"); f.writeText(d.toString())
        // This reload is started by hand and not by the scheduled work.
        playlists(); click("Aktive Playlist neu laden")
        waitFor { PlaylistStore.channels.any { it.title == "Harbour Lights III" } }
    }
}
