package com.gallera.stream

import android.content.Context
import java.io.File

/**
 * Verwaltet alle laufenden Taps. Für dieselbe URL wird ein bestehender
 * Tap geteilt, sonst ein neuer angelegt.
 */
object LiveTaps {
    const val UA = "GALLERAStream/1.0"

    private val taps = HashMap<Int, LiveTap>()
    private var next = 1

    @Synchronized fun get(id: Int): LiveTap? = taps[id]?.takeIf { !it.closed }

    /** Findet einen bestehenden Tap für dieselbe URL (der andere Spieler
     *  greift mit) oder baut einen neuen. null = Speicherbudget dieses
     *  Geräts reicht selbst für einen Tap nicht. */
    @Synchronized fun open(c: Context, url: String): LiveTap? {
        // Failed taps are not shared, so a new open gets a fresh connection.
        val hit = taps.values.firstOrNull { it.url == url && !it.closed && it.failure == null }
        if (hit != null) return hit.acquire()
        taps.entries.removeAll { it.value.closed }
        val dir = File(c.cacheDir, "livetap")
        // Nur wenn kein Tap mehr läuft, Reste im Cache-Verzeichnis löschen.
        if (taps.isEmpty()) runCatching { dir.deleteRecursively() }
        dir.mkdirs()
        // Speicherbudget aus Einstellung und freiem Platz.
        val cap = TapLogic.budget(LiveSettings.bufferMb, dir.usableSpace)
        if (cap <= 0) return null
        // Ids are never reused, and the timestamp keeps directories apart across restarts.
        val tap = LiveTap(next++, url, File(dir, "t" + System.currentTimeMillis()), cap, UA)
        taps[tap.id] = tap
        // The new tap starts with one reference owned by the caller.
        tap.acquire()
        tap.begin()
        return tap
    }

    @Synchronized fun all(): List<LiveTap> = taps.values.filter { !it.closed }
}
