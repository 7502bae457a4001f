package com.gallera.stream

import android.content.Context

/** Persists the preferred language filter per browse kind. */
object BrowseLangPrefs {
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_browselang")
    fun get(c: Context, kind: Kind?): String? {
        val key = kind?.name ?: "ALL"
        return prefs(c).getString(key, null)?.takeIf { it.isNotEmpty() }
    }
    fun set(c: Context, kind: Kind?, code: String?) {
        val key = kind?.name ?: "ALL"
        // A null code is saved as an empty string, which get reads back as null, so clearing the
        // filter round-trips.
        prefs(c).edit().putString(key, code ?: "").apply()
    }
    /** Languages present in [items], most frequent first, with the unknown "?" always last. */
    fun available(items: List<Item>): List<String> {
        val counts = HashMap<String, Int>()
        for (it in items) { val l = it.lang; counts[l] = (counts[l] ?: 0) + 1 }
        // Counts {en=3, ?=5, fr=1} give [en, fr, ?].
        return counts.entries.filter{it.key != "?" }.sortedByDescending { it.value }.map { it.key } + (if (counts.containsKey("?")) listOf("?") else emptyList())
    }
}
