package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Ein Profil: ID (0 = Standard) und angezeigter Name. */
data class Profile(val id: Int, val name: String)

/**
 * Mehrere Profile am gleichen Anschluss. Profile trennen die in [SCOPED] genannten Einstellungen
 * (Bibliothek, Verlauf, Wiedergabepositionen, Einstellungen usw.). Die Profil-ID 0 ist der Standard —
 * ihr Pfad ist der unveränderte Name der Einstellungen, alle anderen Profile erhalten die Endung `_p<ID>`.
 *
 * Scope-gebundene Zugriffe gehen über `sp()`.
 */
object Profiles {
    const val MAX = 5
    const val META = "gallera_profiles"
    val list = mutableStateListOf<Profile>()
    var active = 0
        private set
    var askAtStart by mutableStateOf(true)
        private set
    private var ready = false
    private val SCOPED = listOf(
        "gallera_settings", "gallera_lib", "gallera_quality", "gallera_hist", "gallera_watch",
        "gallera_catfavs", "gallera_variants", "gallera_guide", "gallera_browse", "gallera_cat",
        "gallera_general", "gallera_lang", "gallera_chlists", "gallera_tracks", "gallera_eprog"
    )

    private fun meta(c: Context) = c.applicationContext.getSharedPreferences(META, Context.MODE_PRIVATE)

    fun init(c: Context) {
        // Loading runs once per process. Later calls keep the in-memory list and active id, and do
        // not re-read the stored data.
        if (ready) return
        ready = true
        val m = meta(c)
        // Entries that are not numbers are dropped, so "0,2,x" gives [0, 2]. If nothing is left,
        // the list falls back to profile 0 alone.
        val ids = (m.getString("ids", "0") ?: "0").split(",").mapNotNull { it.trim().toIntOrNull() }
            .ifEmpty { listOf(0) }
        list.clear()
        ids.forEach { id -> list.add(Profile(id, m.getString("name_$id", null) ?: defaultName(id))) }
        // A stored active id that is no longer in the list falls back to profile 0.
        active = m.getInt("active", 0).let { if (list.any { p -> p.id == it }) it else 0 }
        askAtStart = m.getBoolean("ask", true)
    }

    /** Der Standard heißt „Hauptprofil“; wird der Name nicht angetastet, folgt er der Sprache. */
    fun defaultName(id: Int) = if (id == 0) "Hauptprofil" else "Profil ${id + 1}"
    fun displayName(p: Profile) = if (p.name == defaultName(p.id)) Lang.tr(p.name) else p.name

    /** Einstieg für Scope-gebundene Einstellungen des aktiven Profils. */
    fun sp(c: Context, name: String): SharedPreferences {
        init(c)
        return c.applicationContext.getSharedPreferences(scopedName(name, active), Context.MODE_PRIVATE)
    }

    /**
     * Profile 0 keeps the plain name: "gallera_lib" for 0 and "gallera_lib_p2" for 2.
     */
    fun scopedName(name: String, id: Int) = if (id == 0) name else "${name}_p$id"

    /** Name des aktiven Profils. */
    fun activeName() = list.find { it.id == active }?.name ?: defaultName(0)

    private fun save(c: Context) {
        val m = meta(c).edit()
        m.putString("ids", list.joinToString(",") { it.id.toString() })
        list.forEach { p -> m.putString("name_${p.id}", p.name) }
        m.putInt("active", active).putBoolean("ask", askAtStart).commit()
    }

    fun setAsk(c: Context, v: Boolean) { askAtStart = v; save(c) }

    /** Steht jetzt „welches Profil?“ an? „Profil wechseln“ schaltet diese Abfrage für den nächsten
     *  Aufruf stumm, damit nicht direkt nach dem Wechsel erneut gefragt wird. */
    fun needsPicker(c: Context): Boolean {
        init(c)
        val m = meta(c)
        val skip = m.getBoolean("skip", false)
        // The skip flag is cleared the first time it is read, so it suppresses only one picker.
        if (skip) m.edit().putBoolean("skip", false).commit()
        return list.size > 1 && askAtStart && !skip
    }

    fun add(c: Context): Boolean {
        init(c)
        if (list.size >= MAX) return false
        // The new id is one past the largest: ids 0, 1, 3 give 4. The id of a removed profile can
        // come back only if it was the largest, and its scoped data is already cleared by then.
        val id = (list.maxOfOrNull { it.id } ?: 0) + 1
        list.add(Profile(id, defaultName(id)))
        save(c)
        return true
    }

    fun rename(c: Context, id: Int, name: String) {
        val i = list.indexOfFirst { it.id == id }
        if (i < 0) return
        // The name is trimmed and capped at 20 characters. A blank name goes back to the default,
        // which then follows the language again.
        list[i] = Profile(id, name.trim().take(20).ifEmpty { defaultName(id) })
        save(c)
    }

    /** Profil löschen samt seinen Scope-Daten. Das Hauptprofil und das aktive lassen sich nicht löschen. */
    fun remove(c: Context, id: Int): Boolean {
        // Refusing profile 0 and the active profile keeps `active` pointing at a listed profile.
        if (id == 0 || id == active) return false
        if (!list.removeAll { it.id == id }) return false
        // Every scoped store of that id is wiped synchronously before the id list is saved.
        SCOPED.forEach { c.applicationContext.getSharedPreferences(scopedName(it, id), Context.MODE_PRIVATE).edit().clear().commit() }
        save(c)
        return true
    }

    /** Aktives Profil ohne Neustart setzen. */
    fun select(c: Context, id: Int) {
        init(c)
        if (list.any { it.id == id }) { active = id; save(c) }
    }

    /**
     * Profil wechseln und die App neu starten. Der neue Prozess fragt die Profile nicht noch einmal.
     */
    fun switchTo(c: Context, id: Int) {
        init(c)
        if (id == active || list.none { it.id == id }) return
        active = id
        save(c)
        // This is committed synchronously so the flag is on disk before the restart ends this
        // process.
        meta(c).edit().putBoolean("skip", true).commit()
        restart(c)
    }

    /** Startet über die `RestartActivity` die App neu; sie erhält den Start-Intent und die alte Prozess-ID. */
    fun restart(c: Context) {
        val app = c.applicationContext
        var launch = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        // CLEAR_TASK makes the relaunched activity start in a fresh task.
        launch = launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        app.startActivity(
            Intent(app, RestartActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("next", launch)
                .putExtra("pid", android.os.Process.myPid()))
    }
}
