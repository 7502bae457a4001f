package com.gallera.stream

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

// Backup of all app preferences to/from a JSON file
// (gallera_backup.json in the app's external files dir, or the internal
// files dir when that is unavailable).
object Backup {
    /**
     * 4 * 1024 * 1024 = 4,194,304. This caps the file length in bytes and the restored text length
     * in chars.
     */
    private const val MAX_BYTES = 4L * 1024 * 1024

    /**
     * Base names. Restore accepts a name equal to one of these or starting with it plus "_p".
     */
    private val NAMES = listOf(
        "gallera_general", "gallera_settings",
        "gallera_lib", "gallera_quality", "gallera_hist", "gallera_watch", "gallera_catfavs", "gallera_variants", "gallera_guide",
        "gallera_browse", "gallera_cat", "gallera_lang", "gallera_chlists", "gallera_tracks", "gallera_eprog", "gallera_livetv",
        "gallera_side", "gallera_mobile", "gallera_upd", "gallera_sportfavs", "gallera_sportalerts", "gallera_sportleagues",
        "gallera_sporthub", "gallera_sportfix", "gallera_hidecats", "gallera_browselang", "gallera_ignored", "gallera_livequal",
        "gallera_homelayout", "gallera_boomerlayout", "gallera_boomer",
    )

    fun file(c: Context) = java.io.File(c.getExternalFilesDir(null) ?: c.filesDir, "gallera_backup.json")

    // The profile registry + every profile-scoped copy of the per-user prefs.
    private fun fileNames(c: Context): List<String> {
        // Must run before Profiles.list is read.
        Profiles.init(c)
        return listOf("gallera_profiles") +
            Profiles.list.flatMap { p -> NAMES.map { Profiles.scopedName(it, p.id) } }
    }

    fun export(c: Context): java.io.File? = runCatching {
        val out = file(c); out.parentFile?.mkdirs()
        // If exportText fails, export returns null before writeText runs, so no file is written.
        out.also { it.writeText(exportText(c, false) ?: return null) }
    }.getOrNull()

    // Bundles prefs into the backup JSON; with withPlaylists the playlist
    // definitions ride along under "playlists".
    fun exportText(c: Context, withPlaylists: Boolean): String? = runCatching {
        val root = JSONObject().put("v", 1).put("at", System.currentTimeMillis())
        val files = JSONObject()
        for (name in fileNames(c)) {
            val all = c.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE).all
            // Empty prefs are left out, so a restore leaves those files untouched rather than
            // clearing them.
            if (all.isEmpty()) continue
            // Each value becomes [tag, value] so restore can put back the exact type, since plain
            // JSON numbers lose Int, Long and Float apart. Values of other types are dropped.
            files.put(name, JSONObject().also { o -> for ((k, v) in all) when (v) {
                is String -> o.put(k, JSONArray().put("s").put(v))
                is Boolean -> o.put(k, JSONArray().put("b").put(v))
                is Int -> o.put(k, JSONArray().put("i").put(v))
                is Long -> o.put(k, JSONArray().put("l").put(v))
                is Float -> o.put(k, JSONArray().put("f").put(v))
                is Set<*> -> o.put(k, JSONArray().put("t").put(JSONArray(v.map { it.toString() })))
                else -> {}
            } })
        }
        root.put("files", files)
        if (withPlaylists) root.put("playlists", PlaylistStore.exportLists(c))
        root.toString()
    }.getOrNull()

    fun restore(c: Context): Int = runCatching {
        val f = file(c)
        if (!f.exists() || f.length() > MAX_BYTES) return -1
        restoreText(c, f.readText())
    }.getOrDefault(-1)

    // Applies one exported JSON payload; returns files written or -1.
    fun restoreText(c: Context, text: String): Int = runCatching {
        if (text.length > MAX_BYTES) return -1
        val root = JSONObject(text)
        // Only format version 1 is accepted.
        if (root.optInt("v", 0) != 1) return -1
        var n = 0
        val files = root.getJSONObject("files")
        // Only the backed-up user prefs — unknown files are skipped so an
        // imported file can't overwrite arbitrary app SharedPreferences.
        val it = files.keys()
        while (it.hasNext()) {
            val name = it.next()
            if (name != "gallera_profiles" && NAMES.none { name == it || name.startsWith("${it}_p") }) continue
            val o = files.getJSONObject(name)
            // clear() makes the restore replace each listed file whole; keys missing from the
            // backup are removed.
            val ed = c.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear()
            val keys = o.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                val a = o.getJSONArray(k)
                // Unknown tags are skipped. A malformed entry throws and the result is -1, but
                // files committed earlier stay written.
                when (a.getString(0)) {
                    "s" -> ed.putString(k, a.getString(1))
                    "b" -> ed.putBoolean(k, a.getBoolean(1))
                    "i" -> ed.putInt(k, a.getInt(1))
                    "l" -> ed.putLong(k, a.getLong(1))
                    "f" -> ed.putFloat(k, a.getDouble(1).toFloat())
                    "t" -> { val ja = a.getJSONArray(1); ed.putStringSet(k, (0 until ja.length()).map { ja.getString(it) }.toSet()) }
                }
            }
            // Synchronous commit, so the prefs are on disk before the count is returned.
            ed.commit(); n++
        }
        // Playlist definitions (present only when the export carried them).
        root.optJSONArray("playlists")?.let { PlaylistStore.importLists(c, it) }
        n
    }.getOrDefault(-1)
}
