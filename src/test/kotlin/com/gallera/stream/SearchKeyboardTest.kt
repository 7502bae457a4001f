package com.gallera.stream

import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From MainActivity's start: the search screen's own keyboard types a "z" and the title with it is found; Back from the sidebar goes home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class SearchKeyboardTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val server = serveM3u("""
        #EXTINF:-1 group-title="Filme",Zugspitze (2020)
        http://127.0.0.1:9/movie/1.mp4
    """)

    @After fun stop() = server.stop(0)

    private fun waitFor(text: String, sub: Boolean = false) =
        rule.waitUntil(15_000) { rule.onAllNodes(hasText(Lang.tr(text), sub)).fetchSemanticsNodes().isNotEmpty() }
    private fun click(text: String) { waitFor(text); rule.onAllNodes(hasText(Lang.tr(text))).onFirst().performClick() }

    @Test
    fun theKeyboardTypesAZ() {
        waitFor("Playlist hinzufügen")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(server.m3uUrl)
        rule.onAllNodes(hasText(Lang.tr("Hinzufügen"))).onFirst().performScrollTo().performClick()
        waitFor("Zugspitze", sub = true)
        click("Suche nach Sendern, Filmen, Serien …")
        for (k in listOf("z", "u", "g")) click(k)
        // the query typed, and the film found by it
        waitFor("zug"); waitFor("Zugspitze", sub = true)
        // ← from the keyboard's first key into the sidebar, then Back: home, not the keyboard again.
        rule.onAllNodes(hasText("q")).onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        for (c in listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BACK)) {
            rule.runOnUiThread { rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, c)); rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, c)) }
            rule.waitForIdle()
        }
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("q")).fetchSemanticsNodes().isEmpty() }
    }
}
