/*
 * Holds the live-TV options as Compose state, so UI that reads them recomposes when they change.
 * The setters are private, so writes go through the set* functions. Each of these updates the
 * state and then persists all four values together. Until init runs, the defaults false, 512, 0
 * and 3 apply, and init loads from storage only once.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/* Live-Optionen (Timeshift, Puffergröße, Aufnahme-Ziel, Aufnahme-Vorlauf) als Compose-State,
   gespeichert in den SharedPreferences "gallera_livetv". */
object LiveSettings {
    private const val PREFS = "gallera_livetv"

    /** Erlaubte Puffergrößen; andere gespeicherte Werte fallen auf 512 zurück. */
    val BUFFER_MB = listOf(256, 512, 1024, 2048)

    private val timeshiftState = mutableStateOf(false)
    var timeshift by timeshiftState
        private set
    private val bufferMbState = mutableIntStateOf(512)
    var bufferMb by bufferMbState
        private set
    private val recDirState = mutableIntStateOf(0)
    var recDir by recDirState
        private set
    private val recPadState = mutableIntStateOf(3)
    var recPad by recPadState
        private set

    private var inited = false
    fun init(c: Context) {
        if (inited) return
        inited = true
        val p = c.getSharedPreferences(PREFS, 0)

        timeshift = p.getBoolean("ts", false)
        var mb = p.getInt("mb", 512)
        // For example, a stored 300 is replaced by 512.
        if (mb !in BUFFER_MB) mb = 512
        bufferMb = mb

        /* Aufnahme: recDir mindestens 0, recPad (Vorlauf) auf 0–30 begrenzt, Vorgabe 3. */
        recDir = p.getInt("dir", 0).coerceAtLeast(0)
        // For example, a stored 45 becomes 30 and -2 becomes 0.
        recPad = p.getInt("pad", 3).coerceIn(0, 30)
    }

    private fun save(c: Context) {
        // All four keys are written on every change, and apply() commits asynchronously.
        c.getSharedPreferences(PREFS, 0).edit()
            .putBoolean("ts", timeshift)
            .putInt("mb", bufferMb)
            .putInt("dir", recDir)
            .putInt("pad", recPad)
            .apply()
    }

    fun setTimeshift(c: Context, v: Boolean) { timeshift = v; save(c) }
    fun setBufferMb(c: Context, v: Int) { bufferMb = v; save(c) }
    fun setRecDir(c: Context, v: Int) { recDir = v; save(c) }
    fun setRecPad(c: Context, v: Int) { recPad = v; save(c) }
}
