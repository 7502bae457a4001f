/*
 * Holds the dual-stream arrangement, picture-in-picture size and corner, and second-stream audio
 * choice as observable Compose state, backed by the preferences that Profiles.sp returns for
 * "gallera_dual". init loads the stored values once. Until then the defaults shown in the
 * declarations apply. set clamps each value into its range, updates the state and then writes all
 * four values back through apply.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Dual-Stream: Anordnung (Split/PiP), PiP-Größe/-Ecke + Audio-Wahl
object DualPrefs {
    var split by mutableIntStateOf(0); private set   // 0=PiP, 1=Split
    var size by mutableIntStateOf(1); private set    // index in SIZES
    var corner by mutableIntStateOf(0); private set  // 0 BR,1 BL,2 TR,3 TL
    var audioSecond by mutableStateOf(false); private set
    private var inited = false
    /**
     * size is an index into SIZES, and SIZE_NAMES holds the matching label for each entry.
     */
    val SIZES = listOf(220, 300, 400, 520)
    val SIZE_NAMES = listOf("Klein", "Mittel", "Groß", "Sehr groß")
    val CORNER_NAMES = listOf("Unten rechts", "Unten links", "Oben rechts", "Oben links")
    val ARRANGE_NAMES = listOf("Bild-in-Bild", "Geteilt")
    fun init(c: Context) {
        // The guard makes repeat calls do nothing, so a later init cannot overwrite values already
        // changed through set.
        if (inited) return; inited = true
        val sp = Profiles.sp(c, "gallera_dual")
        split = sp.getInt("split", 0).coerceIn(0, 1)
        // Clamping turns a bad stored index into a usable one, e.g. a stored 7 becomes 3.
        size = sp.getInt("size", 1).coerceIn(0, SIZES.lastIndex)
        corner = sp.getInt("corner", 0).coerceIn(0, CORNER_NAMES.lastIndex)
        audioSecond = sp.getBoolean("audio", false)
    }
    /**
     * Each default is the current value, so set(c, corner = 2) changes only the corner.
     */
    fun set(c: Context, split: Int = this.split, size: Int = this.size, corner: Int = this.corner, audio: Boolean = this.audioSecond) {
        this.split = split.coerceIn(0, 1); this.size = size.coerceIn(0, SIZES.lastIndex)
        this.corner = corner.coerceIn(0, CORNER_NAMES.lastIndex); this.audioSecond = audio
        Profiles.sp(c, "gallera_dual").edit().putInt("split", this.split).putInt("size", this.size)
            .putInt("corner", this.corner).putBoolean("audio", audio).apply()
    }
}
