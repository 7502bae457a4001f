/*
 * Checks the adult-content switch under Settings. A two-channel playlist is added through the
 * start screen's text field. Turning the switch on must drop the "Nacht" channel from
 * PlaylistStore.channels while "Kanal Eins" stays and the screen reports one hidden entry. Turning
 * it off again brings the channel back. Each helper waits up to 15 s for a substring match of the
 * translated text before acting.
 */
package com.gallera.stream

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From MainActivity's start: Jugendschutz's switch takes the adult channel out of what the screens list, and back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class HideAdultTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val server = serveM3u("""
        #EXTINF:-1 group-title="News",Kanal Eins
        http://127.0.0.1:9/live/1.ts
        #EXTINF:-1 group-title="Nacht",Night XXX
        http://127.0.0.1:9/live/2.ts
    """)

    @After fun stop() = server.stop(0)

    private fun waitFor(text: String) =
        rule.waitUntil(15_000) { rule.onAllNodes(hasText(Lang.tr(text), substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * The click goes to the first exact match. A failure of performScrollTo, such as a node with
     * no scrollable parent, is ignored and the click still happens.
     */
    private fun click(text: String) { waitFor(text); rule.onAllNodes(hasText(Lang.tr(text))).onFirst().apply { runCatching { performScrollTo() } }.performClick() }
    /**
     * This reads PlaylistStore's data, not the screen, so it holds whatever screen is open.
     */
    private fun listed(title: String) = PlaylistStore.channels.any { it.title == title }

    @Test
    fun theSwitchHidesTheAdultChannelAndBringsItBack() {
        waitFor("Playlist hinzufügen")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(server.m3uUrl)
        click("Hinzufügen")
        rule.waitUntil(15_000) { listed("Night XXX") }
        rule.runOnUiThread { SidebarPrefs.set(rule.activity, labels = true) }
        click("Einstellungen"); click("Jugendschutz")
        click("Inhalte für Erwachsene ausblenden")
        rule.waitUntil(5_000) { !listed("Night XXX") && listed("Kanal Eins") }
        // The count is checked as a substring of the translated sentence.
        waitFor("1 Einträge in deiner Playlist würden ausgeblendet.")
        // Toggling the same switch again must restore the hidden channel.
        click("Inhalte für Erwachsene ausblenden")
        rule.waitUntil(5_000) { listed("Night XXX") }
    }
}
