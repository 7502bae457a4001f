package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Playback settings persisted in SharedPreferences: the quality setting, automatic
 * fallback, and a cap learned from repeated 4K trouble.
 */
object PlaybackPrefs {
    /** Quality setting, kept within 0..3. Observable by Compose UI. */
    var quality by mutableIntStateOf(0)
        /**
         * Writes go through the setters so the persisted value stays in step.
         */
        private set
    var autoFallback by mutableStateOf(true)
        private set

    /** Cap learned from repeated 4K trouble; 0 means none. Persisted. */
    var learnedCap by mutableIntStateOf(0)
        private set

    /** Number of 4K playback troubles seen so far. Persisted. */
    private var fails4k = 0

    @Volatile private var inited = false

    private fun prefs(c: Context) = c.applicationContext.getSharedPreferences("gallera_playback", Context.MODE_PRIVATE)

    fun init(c: Context) {
        if (inited) return
        // Marked before loading, so later calls return at once.
        inited = true
        DeviceCaps.initAsync(c)
        val p = prefs(c)
        // A stored value outside 0..3 is clamped; 7 reads as 3.
        quality = p.getInt("quality", 0).coerceIn(0, 3)
        autoFallback = p.getBoolean("fallback", true)
        learnedCap = p.getInt("learned_cap", 0)
        fails4k = p.getInt("fails_4k", 0)
    }

    /** The effective quality ceiling from the setting, the device capabilities and the learned cap. */
    fun cap(c: Context): Int { init(c); DeviceCaps.init(c)
        return QualityLogic.cap(quality, QualityLogic.deviceMax(DeviceCaps.displayHeight, DeviceCaps.hevc4k, learnedCap))
    }

    fun setQuality(c: Context, v: Int) { quality = v.coerceIn(0, 3); prefs(c).edit().putInt("quality", quality).apply() }
    fun setFallback(c: Context, v: Boolean) { autoFallback = v; prefs(c).edit().putBoolean("fallback", v).apply() }

    /** Records one 4K trouble. From the second one on, sets the learned cap to 3 unless a cap is already set. */
    fun note4kTrouble(c: Context) { init(c); fails4k++
        val e = prefs(c).edit().putInt("fails_4k", fails4k)
        // First trouble only counts; the second sets cap 3. An existing learned cap is never
        // overwritten.
        if (fails4k >= 2 && learnedCap == 0) { learnedCap = 3; e.putInt("learned_cap", 3) }
        e.apply()
    }

    /**
     * Clears the counter too, so a new cap needs two more troubles.
     */
    fun resetLearned(c: Context) { fails4k = 0; learnedCap = 0
        prefs(c).edit().putInt("fails_4k", 0).putInt("learned_cap", 0).apply() }
}
