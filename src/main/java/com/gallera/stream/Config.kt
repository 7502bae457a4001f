package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Schlüssel für TMDB und OMDb. Ein gespeicherter Nutzer-Schlüssel gewinnt; sonst gilt der eingebaute Rückfall.
 */
object Config {
    /** Eingebauter Rückfall für TMDB. */
    private const val BUILTIN_TMDB = ""
    /** Eingebauter Rückfall für OMDb. */
    private const val BUILTIN_OMDB = ""

    @Volatile var TMDB_KEY: String = clean(BUILTIN_TMDB); private set
    @Volatile var OMDB_KEY: String = clean(BUILTIN_OMDB); private set
    var tmdbOwn by mutableStateOf(false); private set
    var omdbOwn by mutableStateOf(false); private set

    private fun prefs(c: Context) = c.applicationContext.getSharedPreferences("gallera_keys", 0)

    /** Schlüssel von Einfügungsschrott reinigen (Zeilenumbrüche, Spaces, Anführungszeichen). */
    fun clean(s: String?) = s.orEmpty().trim().filter { it.isLetterOrDigit() }.take(64)

    /** Gespeicherte Schlüssel übernehmen; leer/unsinnig = eingebauter Rückfall. */
    @Synchronized fun init(c: Context) {
        if (inited) return
        inited = true
        val p = prefs(c)
        val t = clean(p.getString("tmdb", "") ?: "")
        val o = clean(p.getString("omdb", "") ?: "")
        if (t.isNotEmpty()) { TMDB_KEY = t; tmdbOwn = true }
        if (o.isNotEmpty()) { OMDB_KEY = o; omdbOwn = true }
    }
    private var inited = false

    fun save(c: Context, tmdb: String, omdb: String) {
        val t = clean(tmdb); val o = clean(omdb)
        prefs(c).edit().putString("tmdb", t).putString("omdb", o).apply()
        TMDB_KEY = if (t.isEmpty()) clean(BUILTIN_TMDB) else t; tmdbOwn = t.isNotEmpty()
        OMDB_KEY = if (o.isEmpty()) clean(BUILTIN_OMDB) else o; omdbOwn = o.isNotEmpty()
        inited = true
    }

    /** Der gespeicherte Nutzer-Schlüssel (oder ""). */
    fun ownTmdb(c: Context) = clean(prefs(c).getString("tmdb", "") ?: "")
    fun ownOmdb(c: Context) = clean(prefs(c).getString("omdb", "") ?: "")
}
