package com.gallera.stream

import android.view.KeyEvent
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From MainActivity's start against the provider stand-in's playlist, with no TMDB key. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class HiddenCatsProviderInfoTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val base = StandIns.start().provider

    private fun has(m: SemanticsMatcher) = rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    private fun wait(m: SemanticsMatcher) = rule.waitUntil(15_000) { has(m) }
    // Semantics actions, not touches: the update stand-in's offer may lie over the screen.
    private fun click(m: SemanticsMatcher, a: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        wait(m); rule.onAllNodes(m and hasClickAction()).onLast().performSemanticsAction(a); rule.waitForIdle() }
    // The playlist stays loaded in this JVM: only the first test adds it in the setup.
    private fun start() {
        rule.waitUntil(15_000) { PlaylistStore.hasData || has(hasText(Lang.tr("Playlist hinzufügen"))) }
        if (!PlaylistStore.hasData) {
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("$base/get.php?username=demo&password=demo&type=m3u_plus&output=ts")
            click(hasText(Lang.tr("Hinzufügen")))
        }
        rule.runOnUiThread { SidebarPrefs.set(rule.activity, labels = true) }
    }

    @Test
    fun aHiddenCategoryLeavesHomeAndComesBackWhenShown() {
        start()
        wait(hasText("Demo News HD"))
        // Live TV: the news category's menu hides it; home's "Live TV gerade" row goes on without its channel.
        click(hasText(Lang.tr(MENU_LABELS[3])))
        // The provider's group is listed after the genre of the same name.
        click(hasText(Lang.tr("Nachrichten")), SemanticsActions.RequestFocus)
        rule.runOnUiThread { for (a in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) rule.activity.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_MENU)) }
        click(hasText(Lang.tr("Kategorie ausblenden")))
        // Nor is it in the tab's overviews: all channels, its home view, the channel search.
        for (view in listOf("Alle Sender", "Start", "Sender suchen")) {
            click(hasText(Lang.tr(view)), SemanticsActions.RequestFocus)
            if (view == "Sender suchen") rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("Demo")
            wait(hasText("Demo Sport"))
            rule.runOnIdle { assertFalse(has(hasText("Demo News HD"))) }
        }
        click(hasText(Lang.tr(MENU_LABELS[0])))
        wait(hasText("Demo Sport"))
        rule.runOnIdle { assertFalse(has(hasText("Demo News HD"))) }
        // Shown again, its channel is back on home.
        click(hasText(Lang.tr(MENU_LABELS[3])))
        val hiddenRow = hasText(Lang.tr("Ausgeblendete"), substring = true)
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hiddenRow)   // the categories' last row
        click(hiddenRow)
        click(hasText(Lang.tr("Alle wieder einblenden")))
        click(hasText(Lang.tr("Alle Sender")), SemanticsActions.RequestFocus)
        wait(hasText("Demo News HD"))
        click(hasText(Lang.tr(MENU_LABELS[0])))
        wait(hasText("Demo News HD"))
    }

    @Test
    fun anXtreamMoviesPageShowsTheProvidersPlotAndRatingWithNoTmdbKey() {
        start()
        click(hasContentDescription("Harbour Lights"))
        wait(hasText("A harbour pilot uncovers a smuggling ring."))
        wait(hasText("7.1"))
    }
}
