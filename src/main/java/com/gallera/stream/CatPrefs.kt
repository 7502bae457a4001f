/*
 * Holds one observable list-view flag, which is read from preferences once on the first init and
 * written through on every set.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Category-screen view mode: default list, persisted in preferences.
object CatPrefs {
    /**
     * Defaults to true until init reads the stored flag, which is also true when absent.
     */
    var listView by mutableStateOf(true); private var inited = false
    fun init(c: Context) { if (inited) return; inited = true; listView = Profiles.sp(c, "gallera_cat").getBoolean("list", true) }
    fun set(c: Context, v: Boolean) { listView = v; Profiles.sp(c, "gallera_cat").edit().putBoolean("list", v).apply() }
}
