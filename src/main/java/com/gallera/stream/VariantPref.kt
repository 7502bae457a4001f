package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

// Remember the version the user picked per title.  Stored as q|lang|label keyed by
// the title id; blank parts read back as null.
object VariantPref {
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_variants")

    fun get(c: Context, id: String): Triple<String?, String?, String?> {
        val parts = (prefs(c).getString(id, "||") ?: "||").split("|")
        return Triple(parts.getOrNull(0)?.ifBlank { null },
                      parts.getOrNull(1)?.ifBlank { null },
                      parts.getOrNull(2)?.ifBlank { null })
    }

    fun set(c: Context, id: String, q: String?, lang: String?, label: String?) {
        prefs(c).edit().putString(id, "${q ?: ""}|${lang ?: ""}|${label ?: ""}").apply()
    }
}
