/*
 * Keeps favourite and watchlist ids in observable lists and writes each whole list back to
 * preferences as newline-joined text after every toggle, so init must load stored ids before
 * lookups mean anything.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Library favorites & watchlist, persisted as newline-separated id lists.
 */
object Library {
    val favs: SnapshotStateList<String> = mutableStateListOf()
    val watch: SnapshotStateList<String> = mutableStateListOf()

    private fun prefs(c: Context) = Profiles.sp(c, "gallera_lib")

    fun init(c: Context) {
        // Loads only into an empty list, so repeated calls don't duplicate ids; splitting an empty
        // string yields one blank entry, which the filter drops.
        if (favs.isEmpty()) favs.addAll((prefs(c).getString("favs", "") ?: "").split("\n").filter { it.isNotBlank() })
        if (watch.isEmpty()) watch.addAll((prefs(c).getString("watch", "") ?: "").split("\n").filter { it.isNotBlank() })
    }

    fun isFav(id: String) = id in favs
    fun isWatch(id: String) = id in watch

    fun toggleFav(c: Context, id: String) {
        // remove returns false when the id was absent, so it is added at index 0 and the newest id
        // comes first.
        if (!favs.remove(id)) favs.add(0, id)
        prefs(c).edit().putString("favs", favs.joinToString("\n")).apply()
    }
    fun toggleWatch(c: Context, id: String) {
        if (!watch.remove(id)) watch.add(0, id)
        prefs(c).edit().putString("watch", watch.joinToString("\n")).apply()
    }
}
