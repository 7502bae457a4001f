package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MainActivity starts on what an earlier start stored: favourites, My list and the second picture's settings are back. */
@RunWith(RobolectricTestRunner::class)
class LibraryRestartTest {
    @Test
    fun favouritesMyListAndTheSecondPictureSurviveARestart() {
        val app = RuntimeEnvironment.getApplication()
        // Stored by the earlier start under the stores' own keys; this JVM's stores are empty, as in a new process.
        Profiles.sp(app, "gallera_lib").edit().putString("favs", "m1\nc2").putString("watch", "s3").commit()
        Profiles.sp(app, "gallera_dual").edit().putInt("split", 1).putInt("size", 3).putInt("corner", 2).putBoolean("audio", true).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(listOf("m1", "c2"), Library.favs.toList())
        assertEquals(listOf("s3"), Library.watch.toList())
        assertEquals(listOf(1, 3, 2, 1), listOf(DualPrefs.split, DualPrefs.size, DualPrefs.corner, if (DualPrefs.audioSecond) 1 else 0))
    }
}
