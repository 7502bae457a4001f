package com.gallera.stream

import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.printToString
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From MainActivity's start: Filme and Serien with filter and sort, Back from the sidebar, a category, search, a detail page with seasons, an actor's page and playback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class BrowseDetailWalkTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val base = StandIns.start().provider

    private fun text(s: String, sub: Boolean = false) = hasText(Lang.tr(s), substring = sub)
    private fun wait(m: SemanticsMatcher, ms: Long = 15_000) = rule.waitUntil(ms) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    private fun click(m: SemanticsMatcher): SemanticsNodeInteraction {
        // A lazy row or list composes only what fits: scroll the target in first.
        rule.waitForIdle()
        if (rule.onAllNodes(m).fetchSemanticsNodes().isEmpty()) rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes()
            .indices.forEach { i -> runCatching { rule.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(m) } }
        wait(m); return rule.onAllNodes(m and hasClickAction()).onFirst().performClick()
    }
    private fun back() = rule.runOnUiThread {
        for (a in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) rule.activity.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_BACK))
    }
    private fun dump() = rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach { println(rule.onAllNodes(isRoot())[it].printToString()) }

    @Test
    fun filmeSerienCategorySearchDetailSeasonActorAndPlay() = try { walk() } catch (e: Throwable) { e.printStackTrace(); dump(); throw e }

    private fun walk() {
        wait(text("Playlist hinzufügen"))
        rule.runOnUiThread {
            com.gallera.stream.Config.save(rule.activity, StandIns.tmdbKey, StandIns.omdbKey)
            SidebarPrefs.set(rule.activity, labels = true)
        }
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("$base/playlist.m3u")
        rule.onAllNodes(text("Hinzufügen")).onFirst().performScrollTo().performClick()
        wait(hasText("Harbour Lights", substring = true))

        // Filme: best rating first, then only ≥ 7 (TMDB: 7.1 and 6.8); then a provider category.
        click(text(MENU_LABELS[1]))
        wait(text("2 Titel", true))
        // Back with the focus in the sidebar goes home.
        rule.onAllNodes(text(MENU_LABELS[2])).onFirst().performSemanticsAction(SemanticsActions.RequestFocus); rule.waitForIdle()
        back(); wait(text("Suche nach Sendern, Filmen, Serien …"))
        click(text(MENU_LABELS[1])); wait(text("2 Titel", true))
        click(text("Neu hinzugefügt")); click(text("Rating: beste zuerst"))
        rule.onAllNodes(text("Alle") and hasClickAction())[0].performClick(); click(hasText("≥ 7") and hasAnyAncestor(isPopup()))
        wait(text("1 Titel", true), 30_000)
        click(text("Kategorien"))
        click(hasText("Filme Drama"))
        wait(hasText("The Quiet Orchard", substring = true))
        // Serien: a series' detail page, season 2 and its episode.
        click(text(MENU_LABELS[2]))
        click(hasText("Night Desk", substring = true))
        wait(hasText("A newsroom at night."))
        click(text("Staffel 2 · 1"))
        click(text("Folge 1", true))
        rule.waitUntil(10_000) { AppNav.playing }
        assertEquals("Night Desk S2E1", RemoteHub.nowTitle)
        back(); rule.waitUntil(5_000) { !AppNav.playing }
        // Search from home's top bar ("Suche" is hidden in the menu by default): typing "harbour li" and taking the
        // suggestion for the last word; the film's page, an actor, playback.
        click(text(MENU_LABELS[0]))
        click(text("Suche nach Sendern, Filmen, Serien …"))
        for (k in "harbour".map { "$it" } + "Leer" + "l" + "i") click(text(k))
        click(hasText("lights"))
        wait(hasText("harbour lights", substring = true))
        click(hasText("Harbour Lights", substring = true))
        wait(hasText("A harbour pilot uncovers a smuggling ring."))
        click(hasText("Ada Brenner", substring = true))
        wait(hasText("Schauspielerin aus Hamburg.", substring = true))
        back()
        click(text("Abspielen"))
        rule.waitUntil(10_000) { AppNav.playing }
        assertEquals("Harbour Lights", RemoteHub.nowTitle)
    }
}
