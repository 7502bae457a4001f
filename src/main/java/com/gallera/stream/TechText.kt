package com.gallera.stream

import kotlin.math.abs

/**
 * Reine Formatierfunktionen für Stream-Technikwerte.
 */
object TechText {

    // Bitrate aus bits/s, SI-dezimal; unter 1 Mbit/s ganzzahlig abgeschnitten.
    fun kbps(bps: Int): String = when {
        bps <= 0        -> "?"
        bps >= 1_000_000 -> String.format("%.1f Mbit/s", bps / 1_000_000.0)
        else            -> "${bps / 1000} kbit/s"
    }

    // FPS: 24.000 → "24", 23.976 → "23.976".
    fun fps(f: Float): String = when {
        f <= 0f -> "?"
        abs(f - Math.round(f)) < 0.01f -> Math.round(f).toString()
        else -> String.format("%.3f", f)
    }

    // Millisekunden als Sekunden: "2.3 s".
    fun secs(ms: Long): String = String.format("%.1f s", ms.coerceAtLeast(0L) / 1000.0)
}
