/*
 * Holds the chosen live fallback source as Compose state, so readers of k recompose when it
 * changes.
 */
package com.gallera.stream

import androidx.compose.runtime.mutableIntStateOf

/* Gewählte Live-Ersatzquelle als Compose-State (-1 = keine). */
object LiveSource {
    private val kState = mutableIntStateOf(-1)
    var k: Int
        get() = kState.intValue
        set(v) { kState.intValue = v }
}
