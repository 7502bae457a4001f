package com.gallera.stream

import android.view.KeyEvent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the start with the provider and sports stand-ins: the hub's games, a league, a team, a player,
 *  a match centre, following a team, a score alert and watching the game on the matched channel. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class SportHubTest {
    // started before the activity, so the app's first TLS connection trusts the stand-ins' certificate
    private val provider = StandIns.start().provider
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun has(t: String) = rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun see(t: String, ms: Long = 15_000) = rule.waitUntil(ms) { has(t) }
    private fun tap(t: String) { see(t); rule.onAllNodes(hasText(t)).onLast().performClick() }
    private fun until(ms: Long, c: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!c()) { check(System.currentTimeMillis() < end) { "timed out" }; rule.mainClock.advanceTimeBy(1_000); Thread.sleep(200) }
    }
    private fun dump(): String {
        val out = mutableListOf<String>()
        rule.onAllNodes(isRoot()).fetchSemanticsNodes(false).forEach { r ->
            fun walk(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                n.children.forEach(::walk)
            }
            walk(r)
        }
        return out.joinToString(" | ")
    }

    @Test
    fun sportHubFromTheStart() {
        val data = File(StandIns.data, "sports.json")
        // the live game's first goal in its first minute: the Match Center has an event whatever the minute of the hour
        data.writeText(data.readText().replace("[[8, \"home\"", "[[1, \"home\""))
        try {
            see(Lang.tr("Playlist hinzufügen"))
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("$provider/get.php?username=demo&password=demo&type=m3u_plus&output=ts")
            rule.onAllNodes(hasText(Lang.tr("Hinzufügen"))).onFirst().performScrollTo().performClick()
            see("Demo")
            SidebarPrefs.set(rule.activity, labels = true)
            tap(Lang.tr("Sport")); SidebarPrefs.set(rule.activity, labels = false)
            // the live game (SV Talbach – 1. FC Bergstadt); upcoming ones in the league's fixtures
            see("Talbach")
            // the news row at the overview's end (scrolled to again while the overview grows by the NBA's games); an article opens with its text
            val overview = hasScrollToKeyAction() and hasAnyDescendant(hasText(Lang.tr("Beliebte Ligen")))
            rule.waitUntil(15_000) { rule.onNode(overview).performScrollToKey("news"); has("Gulls win at home") }
            rule.onNode(overview).performScrollToKey("news"); tap("Gulls win at home"); see("Carter scores 31.")
            tap(Lang.tr("Schließen")); until(5_000) { !has("Carter scores 31.") }
            // a league's table and fixtures, a team in it, one of its players
            tap("Ligen"); tap("Bundesliga")
            tap(Lang.tr("Tabelle")); see("Nordhafen")
            tap(Lang.tr("Spielplan")); see("vs")
            tap(Lang.tr("Tabelle")); tap("Talbach")
            tap(Lang.tr("Als Favorit merken"))
            tap(Lang.tr("Kader")); tap("Piet Ahlers"); see("Netherlands")
            repeat(3) { rule.onAllNodes(hasText(Lang.tr("Zurück"))).onLast().performClick(); rule.waitForIdle() }
            tap(Lang.tr("Favoriten")); see("SV Talbach")
            see(" – ")   // the followed team's live game with its score, not "vs"
            // the Sender tab's table of the game's league
            tap(Lang.tr("Sender")); tap(Lang.tr("Tabelle")); see("FC Nordhafen"); tap(Lang.tr("Schließen"))
            // the Merk-Kalender: the followed team's games of the week, no "no programmes" line under them
            tap(Lang.tr("Merk-Kalender")); until(30_000) { has("Nordhafen") && !has(Lang.tr("Lade Spiele …")) }
            check(!has(Lang.tr("Keine Sendungen für diese Auswahl")))
            tap("Übersicht"); tap(Lang.tr("Match Center")); see(Lang.tr("Wichtige Ereignisse"))
            // the followed team scores: once the alert job watches the game, the stand-in's data gets a goal in it
            until(150_000) { SportAlerts.live.isNotEmpty() }
            data.writeText(data.readText().replace("\"goals\": [[1, \"home\", \"5101\"]", "\"goals\": [[1, \"away\", \"5201\"], [1, \"home\", \"5101\"]"))
            until(150_000) { has(Lang.tr("Punkte!")) }
            // the match centre's score follows the refreshed feed
            val (h, a) = Regex("(\\d+) : (\\d+)").find(SportAlerts.current!!.text)!!.destructured
            until(60_000) { has("$h – $a") }
            rule.onAllNodes(hasText(Lang.tr("Live ansehen"))).onLast().performClick()
            rule.waitUntil(10_000) { RemoteHub.nowTitle == "Demo Sport" }
            // Back (the remote's key; its controls first) from the player shows the match page again
            until(20_000) {
                rule.runOnUiThread { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { rule.activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
                rule.waitForIdle(); !AppNav.playing
            }
            see(Lang.tr("Spielbericht"))
        } catch (e: Throwable) {
            println("SCREEN: " + dump()); throw e
        }
    }
}
