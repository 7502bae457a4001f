/*
 * Holds hidden league names in observable Compose state, loads them once from preferences and
 * rewrites the stored pipe-joined list on every toggle.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf

object SportLeagues {
    val off = mutableStateListOf<String>()
    private var inited = false

    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_sportleagues")

    fun init(c: Context) {
        if (inited) return
        inited = true
        // Blank pieces from the split are dropped, so an unset preference leaves nothing hidden.
        off.addAll((prefs(c).getString("off", "") ?: "").split("|").filter { it.isNotBlank() })
    }

    fun on(l: SportData.League) = l.name !in off

    fun enabled(): List<SportData.League> = SportData.LEAGUES.filter { on(it) }

    fun toggle(c: Context, l: SportData.League) {
        init(c)
        // remove returns false when the name is absent, so one call both hides and reshows a
        // league.
        if (!off.remove(l.name)) off.add(l.name)
        prefs(c).edit().putString("off", off.joinToString("|")).apply()
    }
}
