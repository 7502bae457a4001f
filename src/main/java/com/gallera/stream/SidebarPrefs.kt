/*
 * Holds the sidebar position and label flag in Compose state, so composables that read them
 * recompose on change, and persists them in the "gallera_side" preferences from Profiles.sp. Call
 * init first to load saved values; set is the only writer and updates state before saving
 * asynchronously with apply.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment

import kotlin.ranges.coerceIn

/** Sidebar-Layout (mutableStateOf-Singleton + Profiles.sp-Pref): Position + Labels. */
object SidebarPrefs {
    const val LEFT = 0
    const val RIGHT = 1
    const val TOP = 2
    val POS_NAMES = listOf("Links", "Rechts", "Oben")
    private val posState = mutableIntStateOf(LEFT)
    private val labelsState = mutableStateOf(false)

    var pos: Int
        get() = posState.intValue
        private set(value) { posState.intValue = value }

    var labels: Boolean
        get() = labelsState.value
        private set(value) { labelsState.value = value }

    fun init(c: Context) {
        val sp = Profiles.sp(c, "gallera_side")
        // A stored value outside 0..2 is clamped, so 5 becomes TOP.
        pos = sp.getInt("pos", LEFT).coerceIn(0, 2)
        labels = sp.getBoolean("labels", false)
    }

    fun set(c: Context, pos: Int = this.pos, labels: Boolean = this.labels) {
        this.pos = pos.coerceIn(0, 2)
        this.labels = labels
        Profiles.sp(c, "gallera_side").edit().putInt("pos", this.pos).putBoolean("labels", labels).apply()
    }

    /**
     * LEFT and any other value align to the start edge.
     */
    fun align() = when (pos) {
        RIGHT -> Alignment.CenterEnd
        TOP -> Alignment.TopCenter
        else -> Alignment.CenterStart
    }
}
