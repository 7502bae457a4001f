package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Persistente Guide-Ansicht: Zoom & Zeilenhöhe überleben App-Neustart.
 *  [zoom] und [rowSize] jeweils 0..2.
 *  [hidePast]: abgelaufene Sendungen ausblenden (Standard aus). */
object GuidePrefs {
    private var inited = false
    var zoom by mutableIntStateOf(2)
    var rowSize by mutableIntStateOf(0)
    var hidePast by mutableStateOf(false)

    /**
     * Loads only once per process; later calls keep the in-memory values.
     */
    fun init(c: Context) {
        if (inited) return
        inited = true
        val p = Profiles.sp(c, "gallera_guide")
        // einmalige Migration: Zoom und Zeilenmaß auf den Standard zurücksetzen
        if (p.getInt("ver", 1) < 2) {
            p.edit().putInt("zoom", 2).putInt("row", 0).putInt("ver", 2).apply()
        }
        // Stored values outside 0..2 are clamped, e.g. zoom 5 becomes 2.
        zoom = p.getInt("zoom", 2).coerceIn(0, 2)
        rowSize = p.getInt("row", 0).coerceIn(0, 2)
        hidePast = p.getBoolean("past", false)
    }

    fun save(c: Context) {
        Profiles.sp(c, "gallera_guide").edit()
            .putInt("zoom", zoom).putInt("row", rowSize).putBoolean("past", hidePast).apply()
    }
}
