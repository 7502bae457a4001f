/*
 * Keeps up to 80 ids in Compose state, newest first, and stores them as newline-joined text. init
 * loads that text once, and each add or remove writes the text again.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

object History {
    val ids = mutableStateListOf<String>()
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_hist")
    fun init(c: Context) {
        if (ids.isNotEmpty()) return
        val s = prefs(c).getString("ids", "") ?: ""
        ids.addAll(s.split("\n").filter { it.isNotBlank() })
    }
    fun add(c: Context, id: String) {
        // Removing the id first means that adding an existing id moves it to the front with no
        // duplicate. Any entries past 80 are then dropped from the end.
        ids.remove(id)
        ids.add(0, id)
        while (ids.size > 80) ids.removeAt(ids.lastIndex)
        prefs(c).edit().putString("ids", ids.joinToString("\n")).apply()
    }
    // كيمسح عنصر من السجل، وكيحفظ غير إلا كان فيه
    fun remove(c: Context, id: String) {
        if (ids.remove(id)) prefs(c).edit().putString("ids", ids.joinToString("\n")).apply()
    }
}
