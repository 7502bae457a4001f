/*
 * Keeps an observable list of names that is loaded from preferences once; toggling removes a name
 * that is present or inserts it first, then rewrites the store.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateListOf

// Favourite category names, newest first; persisted as newline-separated text.
object CatFavs {
    private var inited = false
    val list = mutableStateListOf<String>()
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_catfavs")
    /**
     * Blank pieces are filtered out, so no empty name ever enters the list.
     */
    fun init(c: Context) { if (inited) return; inited = true; list.addAll((prefs(c).getString("c", "") ?: "").split("\n").filter { it.isNotBlank() }) }
    fun toggle(c: Context, name: String) {
        init(c); if (!list.remove(name)) list.add(0, name)
        prefs(c).edit().putString("c", list.joinToString("\n")).apply()
    }
}
