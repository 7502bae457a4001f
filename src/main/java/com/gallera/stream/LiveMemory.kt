package com.gallera.stream

import android.content.Context

/** Live-Erinnerung: der zuletzt gewählte Sender-Schlüssel wird persistent gespeichert. */
object LiveMemory {
    /**
     * Returns null until setSel has stored a key.
     */
    fun sel(c: Context): String? =
        Profiles.sp(c, "gallera_live").getString("sel", null)

    fun setSel(c: Context, k: String) {
        Profiles.sp(c, "gallera_live").edit().putString("sel", k).apply()
    }
}
