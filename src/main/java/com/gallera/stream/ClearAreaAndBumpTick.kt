package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Leert einen Bereich außerhalb des UI-Threads und löst einen Neuzählungsimpuls aus. */
suspend fun clearAreaAndBumpTick(context: Context, area: General.Area, tick: MutableIntState) {
    withContext(Dispatchers.IO) { clearAreaData(context, area) }
    // Incremented after clearing finishes, back on the caller's context, so observers of the tick
    // recount.
    tick.intValue++
}
