package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

/**
 * Merkt pro Titel die zuletzt gewaehlte Tonspur + Untertitel.
 * Gespeichert wird "Zeitstempel#audio|text" unter dem Schluessel [id].
 */
object TrackMemory {
    private const val MAX = 300

    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_tracks")

    /** Gemerkte Wahl fuer [id] -> (audio, text); null wenn noch nie gesetzt. */
    fun get(c: Context, id: String): Pair<String?, String?>? =
        TrackLogic.decode(prefs(c).getString(id, null)?.substringAfter('#'))

    fun set(c: Context, id: String, audio: String?, text: String?) {
        val sp = prefs(c)
        // Stored as e.g. "1700000000000#de|-"; get() drops everything up to the first '#'.
        val ed = sp.edit().putString(id, System.currentTimeMillis().toString() + "#" + TrackLogic.encode(audio, text))
        val all = sp.all
        val n = all.size + if (all.containsKey(id)) 0 else 1
        // Groesse begrenzen: aelteste (nach Zeitstempel-Prefix) entfernen.
        if (n > MAX) {
            // Values without a parsable timestamp sort as 0 and are removed first.
            all.entries.filter { it.key != id }.sortedBy { (it.value as? String)?.substringBefore('#')?.toLongOrNull() ?: 0L }
                .take(n - MAX)
                .forEach { ed.remove(it.key) }
        }
        ed.apply()
    }
}
