/*
 * Tests persisted settings in AppSettings, Config, General and Parental. Most checks change a
 * value, reload or restore it, and read it back from shared state.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun menuOrderAndHiddenEntriesAreKeptAndResettable() {
        AppSettings.init(ctx)
        AppSettings.toggleMenu(ctx, MenuLogic.FAVS)
        AppSettings.toggleMenu(ctx, MenuLogic.SETTINGS) // never hidden
        // Moving SPORT by -1 places it one slot before its default position, which the assertion
        // below checks.
        AppSettings.moveMenu(ctx, MenuLogic.SPORT, -1)
        val order = AppSettings.menuOrder.toList()
        // Calling init again reloads from preferences, so an unchanged order proves it was stored.
        AppSettings.init(ctx)
        assertEquals(order, AppSettings.menuOrder.toList())
        assertEquals(MenuLogic.SPORT, order[MenuLogic.DEFAULT_ORDER.indexOf(MenuLogic.SPORT) - 1])
        assertTrue(MenuLogic.FAVS in AppSettings.menuHidden)
        assertFalse(MenuLogic.SETTINGS in AppSettings.menuHidden)
        // A hidden start tab falls back to Home.
        assertEquals(0, SettingsLogic.resolveStartTab(MenuLogic.SEARCH, AppSettings.menuOrder, AppSettings.menuHidden))
        // Resetting restores both the default order and the hidden set.
        AppSettings.setMenuDefault(ctx)
        assertEquals(MenuLogic.DEFAULT_ORDER, AppSettings.menuOrder.toList())
        assertFalse(MenuLogic.FAVS in AppSettings.menuHidden)
    }

    @Test
    fun tmdbAndOmdbKeysAreStoredApart() {
        // Surrounding whitespace and quotes are stripped before storing.
        Config.save(ctx, " abc123\n", "\"def456\"")
        assertEquals("abc123", Config.ownTmdb(ctx))
        assertEquals("def456", Config.ownOmdb(ctx))
        // TMDB_KEY is expected to follow the user's own key once one is saved.
        assertEquals("abc123", Config.TMDB_KEY)
        Config.save(ctx, "", "def456")
        assertEquals("", Config.ownTmdb(ctx))
        assertFalse(Config.tmdbOwn)
    }

    @Test
    fun backupRestoresChangedSettings() = runBlocking {
        General.init(ctx)
        General.setPerRow(ctx, 6)
        val msg = mutableStateOf<String?>(null)
        exportBackupWithMessage(ctx, msg)
        assertTrue(msg.value!!.startsWith("Gespeichert: "))
        General.setPerRow(ctx, 9)
        restoreBackupAndRestart(ctx, msg)
        General.init(ctx)
        // The restore brings back the 6 saved before the change to 9, read after init reloads.
        assertEquals(6, General.perRow)
        // A JSON object holding only a version field is expected to be refused as a backup.
        Backup.file(ctx).writeText("{\"v\":2}")
        restoreBackupAndRestart(ctx, msg)
        assertEquals("Keine gültige Sicherung gefunden.", msg.value)
    }

    @Test
    fun pinLocksAfterFiveWrongTries() {
        Parental.setPin(ctx, "4711")
        assertTrue(Parental.pinSet)
        assertTrue(Parental.verify(ctx, "4711"))
        repeat(5) { assertFalse(Parental.verify(ctx, "0000")) }
        assertTrue(Parental.lockSec() > 0)
        // While locked, even the correct PIN is refused.
        assertFalse(Parental.verify(ctx, "4711"))
        Parental.clearPin(ctx)
        assertFalse(Parental.pinSet)
        // Clearing the PIN removes its stored hash from this preferences file.
        assertNull(Profiles.sp(ctx, "gallera_general").getString("parental_hash", null))
    }
}
