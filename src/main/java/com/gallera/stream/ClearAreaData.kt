/*
 * Empties one data area by handing it to General.clearArea.
 */
package com.gallera.stream

import android.content.Context

/** Leert einen Datenbereich. */
suspend fun clearAreaData(context: Context, area: General.Area) {
    // Runs on the caller's dispatcher, so clearAreaAndBumpTick wraps this in Dispatchers.IO.
    General.clearArea(context, area)
}
