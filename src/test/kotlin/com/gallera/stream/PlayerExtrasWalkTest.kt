package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import java.io.File
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * From MainActivity against the stand-ins: the movie's end time and subtitle size, a channel of an own list
 * played by a tap, the second picture split beside the main one with one picture's sound, skip intro and end credits for episodes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class PlayerExtrasWalkTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val base = StandIns.start().provider

    private fun has(t: String) = rule.onAllNodes(hasText(t, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(cond: () -> Boolean) {
        repeat(300) { if (cond()) return; rule.waitForIdle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertTrue(cond())
    }
    private fun click(m: SemanticsMatcher, a: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        // A lazy list composes only what fits: scroll the target in first.
        if (rule.onAllNodes(m).fetchSemanticsNodes().isEmpty()) rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes()
            .indices.forEach { i -> runCatching { rule.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(m) } }
        waitFor { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(m).onFirst().performSemanticsAction(a); rule.waitForIdle()
    }
    private fun item(t: String, sub: Boolean = false) = hasText(Lang.tr(t), sub) and hasClickAction()
    private fun press(vararg codes: Int) = codes.forEach { c ->
        rule.runOnUiThread { rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, c)); rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, c)) }
        rule.waitForIdle()
    }
    /** The player's menu: MENU shows the controls, the menu button is their last. */
    private fun menu() {
        press(KeyEvent.KEYCODE_MENU)
        rule.onAllNodes(hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick); rule.waitForIdle()
    }
    /** OK on [t] once the page has focused it, as a remote does. */
    private fun ok(t: String) { click(item(t), SemanticsActions.RequestFocus); waitFor { rule.onAllNodes(hasText(Lang.tr(t)) and isFocused()).fetchSemanticsNodes().isNotEmpty() }; press(KeyEvent.KEYCODE_DPAD_CENTER) }
    private fun backOut() { repeat(5) { if (AppNav.playing) press(KeyEvent.KEYCODE_BACK) }; waitFor { !AppNav.playing } }
    private fun playerViews(v: View = rule.activity.window.decorView): List<PlayerView> =
        if (v is PlayerView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { playerViews(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun endTimeSubtitleSizeOwnListSplitSoundAndSkipIntro() {
        // IntroDB's span for Night Desk S1E1 within the stand-in's 10 s streams.
        File(StandIns.data, "meta.json").let { f -> val j = JSONObject(f.readText())
            j.getJSONArray("intro_segments").getJSONObject(0).put("intro", JSONArray("[[0, 9000]]")); f.writeText(j.toString()) }
        click(item("Später"))   // the update stand-in's newer release
        waitFor { has(Lang.tr("Playlist hinzufügen")) }
        rule.runOnUiThread { com.gallera.stream.Config.save(rule.activity, StandIns.tmdbKey, StandIns.omdbKey) }
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("$base/playlist.m3u")
        click(item("Hinzufügen"))
        waitFor { has("Harbour Lights") }

        // A movie: its controls show the end time; "Groß" sizes the subtitle view.
        click(item("Details")); ok("Abspielen")
        waitFor { AppNav.playing && RemoteHub.player!!.duration > 0 }
        press(KeyEvent.KEYCODE_MENU)
        waitFor { has(Lang.tr("Endet um {0}").substringBefore("{0}")) }
        menu(); click(item("Aussehen der Untertitel")); click(item("Groß"))
        val sub = playerViews().single().subtitleView!!
        assertEquals(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * 1.3f, ReflectionHelpers.getField<Float>(sub, "defaultTextSize"), 1e-4f)
        backOut()

        // An episode of a series whose TMDB id the app knows: IntroDB's answer offers to skip the intro.
        click(item("Serien", true)); click(item("Night Desk", true)); ok("Abspielen")
        waitFor { AppNav.playing && RemoteHub.nowTitle == "Night Desk S1E1" }
        rule.mainClock.advanceTimeBy(3_500)   // the player asks IntroDB 3 s after the start
        waitFor { has(Lang.tr("Intro überspringen")) }
        // Skipping the end credits without auto next: each skip plays the following episode; the last has no next-episode card.
        menu(); click(item("Nächste Folge automatisch")); click(item("Abspann überspringen"))
        // Each start asks IntroDB after 3 s; the position is checked every 0.5 s.
        waitFor { rule.mainClock.advanceTimeBy(500); RemoteHub.nowTitle == "Night Desk S2E1" && RemoteHub.player!!.duration > 0 }
        rule.mainClock.advanceTimeBy(1_000)
        assertTrue(rule.onAllNodes(hasText(Lang.tr("Nächste Folge"))).fetchSemanticsNodes().isEmpty())
        backOut()

        // Live TV: a tap on the channel of an own list plays it.
        rule.runOnUiThread { ChannelLists.create(rule.activity, "Meine Sender", PlaylistStore.channels.first { it.title == "Demo Sport" }.id) }
        click(item("Live TV")); click(item("Meine Sender"), SemanticsActions.RequestFocus)
        click(item("Demo Sport"))
        waitFor { AppNav.playing && RemoteHub.nowTitle == "Demo Sport" }

        // A second picture: split puts both side by side; its sound mutes the main one, and back.
        menu(); click(item("Zweites Bild")); click(item("Alle")); click(item("Demo News HD"))
        menu(); click(item("Geteilt / Bild im Bild"))
        val half = rule.activity.window.decorView.width / 2
        waitFor { playerViews().let { v -> v.size == 2 && v.all { it.width == half } && v.map { p -> IntArray(2).also { p.getLocationInWindow(it) }[0] }.sorted() == listOf(0, half) } }
        val player = RemoteHub.player!!
        click(item("Ton des zweiten Bildes"))
        waitFor { player.volume == 0f && has("♪ Demo News HD") }
        click(item("Ton des zweiten Bildes"))
        waitFor { player.volume == 1f }
    }
}
