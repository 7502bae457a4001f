package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateMapOf

/** Vom Nutzer zugewiesene Qualität je Titel-ID (Prefs "gallera_quality"); gewinnt über item.quality. */
object QualityStore {
    private val map = mutableStateMapOf<String, String>()

    /** Loads the stored labels of the active profile. */
    fun init(c: Context) {
        map.clear()
        Profiles.sp(c, "gallera_quality").all.forEach { (id, q) -> if (q is String) map[id] = q }
    }

    fun get(id: String): String? = map[id]
}
