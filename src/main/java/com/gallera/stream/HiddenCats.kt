package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateListOf

/** Ausgeblendete Kategorien (Home-Reihen + Übersichten), über [Profiles.sp] gespeichert. */
object HiddenCats {
    private var inited = false

    /** Als SnapshotStateList — Kategorien ein-/ausblenden aktualisiert die Listen sofort. */
    val list = mutableStateListOf<String>()

    private fun prf(c: Context) = Profiles.sp(c, "gallera_hidecats")

    fun init(c: Context) { // lädt nur beim ersten Aufruf
        if (inited) return
        inited = true
        // Names are stored joined by newlines. Blank parts are dropped, so an empty string gives
        // an empty list.
        list.addAll((prf(c).getString("k", "") ?: "").split("\n").filter { it.isNotBlank() })
    }

    private fun save(c: Context) {
        prf(c).edit().putString("k", list.joinToString("\n")).apply()
        HomeVer.value++
    }

    /**
     * hide skips duplicates and show removes the first match. Each change writes the whole list.
     */
    fun hide(c: Context, name: String) { init(c); if (name !in list) list.add(name); save(c) }
    fun show(c: Context, name: String) { init(c); list.remove(name); save(c) }
    fun showAll(c: Context) { init(c); list.clear(); save(c) }
}
