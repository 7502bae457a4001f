package com.gallera.stream

import androidx.compose.runtime.mutableIntStateOf

/** Navigation innerhalb der Einstellungen (Hub → Seiten). */
object SettingsNav {

    /**
     * This is Compose state, so composables reading openPage recompose when it changes.
     */
    private val openPageState = mutableIntStateOf(-1)

    /** Offene Settings-Seite (-1 = keine). */
    var openPage: Int
        get() = openPageState.intValue
        set(value) {
            openPageState.intValue = value
        }
    const val PROFILES = 10

    const val HOME = 17
}
