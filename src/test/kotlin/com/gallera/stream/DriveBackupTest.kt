package com.gallera.stream

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From MainActivity's start, Einstellungen → Speicher → Google Drive against the Google stand-in: connect, back up, restore. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class DriveBackupTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app = RuntimeEnvironment.getApplication()
    init { StandIns.start() }
    private val server = serveM3u("""
        #EXTINF:-1 group-title="News",Kanal Eins
        http://127.0.0.1:9/live/1.ts
    """)

    @After fun stop() = server.stop(0)

    private fun waitFor(text: String) = rule.waitUntil(15_000) { rule.onAllNodes(hasText(Lang.tr(text))).fetchSemanticsNodes().isNotEmpty() }
    /**
     * performScrollTo fails for nodes outside a scrollable container, so its failure is ignored
     * and the click still happens.
     */
    private fun click(text: String) { waitFor(text); rule.onAllNodes(hasText(Lang.tr(text))).onFirst().apply { runCatching { performScrollTo() } }.performClick() }
    /**
     * Back leaves the current settings page, then the named page is opened.
     */
    private fun page(title: String) { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; click(title) }
    private fun hidesAdult() = Profiles.sp(app, "gallera_general").getBoolean("parental_hide", false)

    @Test
    fun aSettingChangedAfterTheDriveBackupComesBackFromDrive() {
        click("Später")
        waitFor("Playlist hinzufügen")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(server.m3uUrl)
        click("Hinzufügen")
        rule.runOnUiThread { SidebarPrefs.set(app, labels = true) }
        // The switch is on in the backup and turned off afterwards; the restore from Drive turns it on again.
        click("Einstellungen"); click("Jugendschutz"); click("Inhalte für Erwachsene ausblenden")
        page("Speicher")
        click("Mit Google verbinden"); waitFor("Verbunden.")
        click("Jetzt in Drive sichern"); waitFor("Gesichert.")
        page("Jugendschutz"); click("Inhalte für Erwachsene ausblenden")
        // Polled for up to 5 s until the stored value turns off.
        rule.waitUntil(5_000) { !hidesAdult() }
        page("Speicher"); click("Aus Drive wiederherstellen"); click("Wirklich? OK zum Bestätigen")
        // The restore is awaited until the shadow records a launch of RestartActivity; only then
        // are the restored preferences checked.
        rule.waitUntil(15_000) { shadowOf(app).nextStartedActivity?.component?.className == RestartActivity::class.java.name }
        assertTrue(hidesAdult())
    }
}
