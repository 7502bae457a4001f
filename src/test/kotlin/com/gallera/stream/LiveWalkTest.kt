package com.gallera.stream

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.nio.file.Files
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * From MainActivity's start against the provider stand-in: Live TV, a category
 * and a channel with now/next, timeshift pause and rewind, a recording written, the guide over the player
 * with its search, a reminder whose notification opens its channel, a past programme from catch-up, multiview,
 * a past programme from the EPG tab whose archive fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class LiveWalkTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private fun freePort() = ServerSocket(0).use { it.localPort }
    private val port = freePort()
    private val data = Files.createTempDirectory("stub").toFile().also { d ->
        File("stubs/data").copyRecursively(d)
        // 15-minute slots and at most a day of archive: within the 48 slots a catch-up day (+80) that Xmltv keeps.
        File(d, "iptv.json").let { f -> val j = JSONObject(f.readText()).put("slot_minutes", 15); val chs = j.getJSONArray("channels")
            for (i in 0 until chs.length()) chs.getJSONObject(i).let { if (it.optInt("archive_days") > 1) it.put("archive_days", 1) }
            f.writeText(j.toString()) }
    }
    private val stub = ProcessBuilder("python3", "stubs/servers/run.py", "--port", "$port", "--https-port", "${freePort()}")
        .apply { environment()["STUB_DATA"] = data.path }.redirectErrorStream(true).redirectOutput(File(data, "log")).start()

    @After fun stop() { Recorder.active.toList().forEach { Recorder.stop(ctx, it) }; stub.destroy(); data.deleteRecursively() }

    private fun has(t: String) = rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(ms: Long = 15_000, ok: () -> Boolean) = rule.waitUntil(ms) { ok() }
    private fun click(m: SemanticsMatcher, a: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        waitFor { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(m).onFirst().performSemanticsAction(a); rule.waitForIdle() }
    private fun press(code: Int) { rule.runOnUiThread { rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code)) }; rule.waitForIdle() }
    private fun cell(e: EpgEntry) = hasText(e.title) and hasText("${hhmm(e.start)} – ${hhmm(e.end)}") and hasClickAction()
    private fun now() = System.currentTimeMillis() / 1000

    @Test
    fun liveTvGuideCatchupTimeshiftRecordingRemindersAndMultiview() {
        repeat(100) { if (runCatching { URL("http://127.0.0.1:$port/playlist.m3u").readText() }.isFailure) Thread.sleep(100) }
        waitFor { has(Lang.tr("Playlist hinzufügen")) }
        // The app's clock shows about noon (a fixed-offset zone), so today's archive has shows whatever the hour of the run.
        val offset = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).hour
        General.setTz(ctx, if (offset == 0) "Etc/GMT" else "Etc/GMT" + (if (offset > 0) "-" else "+") + kotlin.math.abs(offset))
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("http://127.0.0.1:$port/playlist.m3u")
        rule.onAllNodes(hasText(Lang.tr("Hinzufügen"))).onFirst().performScrollTo().performClick()
        LiveSettings.setTimeshift(ctx, true); Reminders.setLead(ctx, 15)

        // Live TV, the news category: the channel shows what runs now and next.
        click(hasText(Lang.tr("Live TV")) and hasClickAction())
        click(hasText("Nachrichten") and hasClickAction(), SemanticsActions.RequestFocus)   // a category shows when focused
        waitFor { Xmltv.has("demo.news") && Xmltv.has("demo.kids") }
        val news = Xmltv.forChannel("demo.news")
        val cur = Epg.current(news)!!; val next = news.first { it.start == cur.end }
        waitFor { has("${hhmm(cur.start)}–${hhmm(cur.end)}  ${cur.title}") && has("${hhmm(next.start)}  ${next.title}") }
        click(hasText("Demo News HD") and hasClickAction())
        waitFor { RemoteHub.nowTitle == "Demo News HD" && LiveTimeshift.active }
        // A rewind right after the tap (re)starts, with under 1.5 s held, goes live instead of failing.
        val player = RemoteHub.player as androidx.media3.exoplayer.ExoPlayer
        rule.runOnUiThread { val url = LiveTimeshift.tap!!.url; LiveTimeshift.stop(); LiveTimeshift.start(ctx, player, url); LiveTimeshift.seekBy(player, -10_000) }
        assertTrue(LiveTimeshift.active)

        // Pause live, then rewind into what the timeshift buffer holds.
        press(KeyEvent.KEYCODE_MEDIA_PAUSE)
        assertFalse(player.playWhenReady)
        Thread.sleep(5_000)
        press(KeyEvent.KEYCODE_MEDIA_REWIND)
        assertTrue(LiveTimeshift.behindMs(player) >= 3_000)

        // OK shows the controls; the red button beside the channel list records, and the file grows.
        press(KeyEvent.KEYCODE_DPAD_CENTER); press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { Recorder.list(ctx).any { it.bytes > 0 && it.running } }
        press(KeyEvent.KEYCODE_BACK)

        // → opens the guide over the player; its search finds a programme and switches to its channel.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        click(hasText(Lang.tr("Suche")) and hasClickAction())
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("Sport am Abend")
        click(hasText("Sport am Abend") and hasText("Demo Sport", substring = true) and hasClickAction())
        waitFor { RemoteHub.nowTitle == "Demo Sport" }

        // In the guide again: a coming show of another channel gets a reminder, a past one plays from the archive.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        while (Xmltv.forChannel("demo.kids").first { it.start > now() }.start - now() < 20) Thread.sleep(1_000)
        val kids = Xmltv.forChannel("demo.kids").first { it.start > now() }
        click(cell(kids))
        assertTrue(Reminders.isSet(PlaylistStore.channels.first { it.tvgId == "demo.kids" }.id, kids.start))
        val past = news.last { it.end <= now() - 900 }
        click(cell(past))
        waitFor { RemoteHub.nowTitle == past.title }
        val arch = (URL(Catchup.urlFor(PlaylistStore.channels.first { it.tvgId == "demo.news" }, past)).openConnection() as HttpURLConnection)
        assertEquals(200, arch.responseCode); arch.disconnect()
        // ⏭ in the archive plays the channel's next programme, not the next channel.
        rule.waitForIdle(); press(KeyEvent.KEYCODE_MEDIA_NEXT)
        waitFor { RemoteHub.nowTitle == news.first { it.start == past.end }.title }
        press(KeyEvent.KEYCODE_BACK)
        waitFor { RemoteHub.nowTitle == "Demo News HD" }
        // The menu's archive (controls: play, channels, record, last channel, tracks, menu) lists the missed shows.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(5) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        click(hasText(Lang.tr("Archiv")) and hasClickAction())
        click(hasText(next.title) and hasClickAction())
        waitFor { RemoteHub.nowTitle == next.title }
        press(KeyEvent.KEYCODE_BACK)
        waitFor { RemoteHub.nowTitle == "Demo News HD" }

        // The reminder's alarm reaches the receiver; its notification's tap opens the channel in the player.
        Reminders.foreground = false
        val alarms = shadowOf(ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        val tap: Intent = shadowOf(shadowOf(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single().contentIntent).savedIntent
        rule.runOnUiThread { ReflectionHelpers.callInstanceMethod<Unit>(rule.activity, "onNewIntent",
            ReflectionHelpers.ClassParameter.from(Intent::class.java, tap)) }
        waitFor { RemoteHub.nowTitle == "Demo Kids" }

        // Back in the Live TV tab: the recording is listed under its own category; the multiview row opens the multiview.
        press(KeyEvent.KEYCODE_BACK)
        click(hasText(Lang.tr("Aufnahmen")) and hasClickAction(), SemanticsActions.RequestFocus)
        click(hasText(Recorder.list(ctx).single().title) and hasClickAction())
        click(hasText(Lang.tr("Mehrfachansicht")) and hasClickAction())
        waitFor { has(Lang.tr("OK = Ton hierher, OK lange = Sender wechseln")) }

        // The EPG tab, after the provider stopped serving Demo Sport's archive: a past show ends in its message, not in live.
        press(KeyEvent.KEYCODE_BACK)
        AppSettings.toggleMenu(ctx, MenuLogic.EPG); SidebarPrefs.set(ctx, labels = true)
        File(data, "iptv.json").let { f -> f.writeText(JSONObject(f.readText()).apply { getJSONArray("channels").getJSONObject(1).put("archive_days", 0) }.toString()) }
        click(hasText(Lang.tr(MENU_LABELS[MenuLogic.EPG])) and hasClickAction())
        click(cell(Xmltv.forChannel("demo.sport").last { it.end <= now() - 900 }))
        waitFor { has(Lang.tr("Diese Sendung ist im Archiv des Anbieters nicht abrufbar.  Zurück = Live-Sender.")) &&
            RemoteHub.player?.currentMediaItem?.localConfiguration?.uri.toString().contains("/timeshift/") }
    }
}
