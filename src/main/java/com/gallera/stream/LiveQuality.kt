package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateMapOf

/** Persistente Qualitätszeile je Sender, gespeichert als "label|fps";
 *  get() liefert z. B. "… · 50 fps". */
object LiveQuality {
    // A state map, so a list row reading get() shows a newly measured quality.
    private val map = mutableStateMapOf<String, String>()
    private var inited = false
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_livequal")

    fun init(c: Context) {
        if (inited) return
        inited = true
        for ((k, v) in prefs(c).all) if (v is String) map[k] = v
    }

    /**
     * This doesn't call init, so it returns null for every id until init or put has run.
     */
    fun get(id: String): String? {
        val v = map[id] ?: return null
        val p = v.indexOf('|')
        if (p < 0) return v  // Wert ohne fps-Teil
        // For example, "1080p|50" gives "1080p · 50 fps", while "1080p|0" or an unparsable fps
        // gives "1080p".
        val fps = v.substring(p + 1).toIntOrNull() ?: 0
        return v.substring(0, p) + if (fps > 0) " · $fps fps" else ""
    }

    /* fps: 0/unbekannt → der schon bekannte fps-Wert bleibt erhalten. */
    fun put(c: Context, id: String, label: String, fps: Int) {
        init(c)
        val old = map[id]
        // An old value without '|' yields "" here and counts as fps 0.
        val oldFps = old?.substringAfter('|', "")?.toIntOrNull() ?: 0
        val v = "$label|" + if (fps > 0) fps else oldFps
        // An unchanged value skips the preferences write.
        if (map[id] == v) return
        map[id] = v
        prefs(c).edit().putString(id, v).apply()
    }
}
