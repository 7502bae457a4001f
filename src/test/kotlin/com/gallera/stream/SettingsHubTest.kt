package com.gallera.stream

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class SettingsHubTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun hubOpensPagesWhoseRowsChangeTheSettings() {
        General.init(ctx); General.setLang(ctx, "de"); AppSettings.init(ctx); AppSettings.setMenuDefault(ctx)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { SettingsHub() }
        rule.onNodeWithText("Allgemein").performScrollTo().performClick()
        rule.onNodeWithText("Beenden bestätigen").performScrollTo().performClick()
        rule.runOnIdle { assertFalse(General.confirmExit) }
        rule.onNodeWithText("‹ Zurück").performScrollTo().performClick()
        rule.onNodeWithText("Menü").performScrollTo().performClick()
        // First visible entry after Home in the default order is Live TV (3).
        rule.onAllNodesWithText("sichtbar")[0].performScrollTo().performClick()
        rule.runOnIdle { assertTrue(3 in AppSettings.menuHidden) }
        rule.onNodeWithText("‹ Zurück").performScrollTo().performClick()
        rule.runOnIdle { assertEquals(-1, SettingsNav.openPage) }
        rule.onNodeWithText("Einstellungen").assertExists()
    }
}
