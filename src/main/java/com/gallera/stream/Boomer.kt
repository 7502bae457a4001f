/*
 * Holds the Boomer mode settings as Compose state: an ordered list of channel ids (custom), a list
 * of VOD ids (vod), the on flag, and display options. All of these are stored in the
 * "gallera_boomer" preference file. init loads every key, splitting the lists on newlines and
 * clamping each option index to its table. Each setter updates its state first and then writes
 * only its own key with apply(). List edits rewrite the whole list. The display options are
 * indexes into the parallel name and value arrays below.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

/**
 * Boomer-Modus: eigene Auswahl + Reihenfolge von Sendern ([custom]) und VOD-Einträgen ([vod])
 * sowie Darstellungsoptionen, gespeichert in "gallera_boomer".
 */
object Boomer {
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_boomer")

    /** Sender hinzufügen bzw. entfernen, falls schon ausgewählt. */
    fun toggleChannel(c: Context, id: String) {
        // remove() returns false when the id is absent, so one call either adds it at the end or
        // removes its first occurrence.
        if (!custom.remove(id)) custom.add(id)
        saveCustom(c)
    }

    /** VOD-Eintrag hinzufügen bzw. entfernen, falls schon ausgewählt. */
    fun toggleVod(c: Context, id: String) {
        if (!vod.remove(id)) vod.add(id)
        saveVod(c)
    }

    /**
     * Ids are joined with newlines here and split on newlines in init, so an id containing a
     * newline would come back as several entries.
     */
    private fun saveVod(c: Context) = prefs(c).edit().putString("vod", vod.joinToString("\n")).apply()

    fun clearVod(c: Context) { vod.clear(); saveVod(c) }

    private fun saveCustom(c: Context) = prefs(c).edit().putString("custom", custom.joinToString("\n")).apply()

    /** Komplette Auswahl ersetzen (Reihenfolge = Listenreihenfolge, ohne Doubletten). */
    fun setCustom(c: Context, ids: List<String>) {
        // distinct() keeps the first occurrence of each id; for example, a, b, a is stored as a,
        // b.
        custom.clear(); custom.addAll(ids.distinct()); saveCustom(c)
    }

    /**
     * Writes only when an id was actually removed.
     */
    fun remove(c: Context, id: String) { if (custom.remove(id)) saveCustom(c) }

    fun move(c: Context, id: String, delta: Int) {
        val i = custom.indexOf(id); val j = i + delta
        // An unknown id gives i = -1 and is ignored. For example, moving z by -2 in x, y, z gives
        // z, x, y.
        if (i < 0 || j < 0 || j >= custom.size) return
        custom.removeAt(i); custom.add(j, id)
        saveCustom(c)
    }

    /** Ausgewählte Sender-IDs in Anzeigereihenfolge. */
    val custom = mutableStateListOf<String>()

    /** Ausgewählte VOD-IDs. */
    val vod = mutableStateListOf<String>()

    /** Boomer-Modus eingeschaltet. */
    var enabled by mutableStateOf(false); private set
    /**
     * Reads the stored flag directly, so it works before init and ignores the in-memory enabled
     * value.
     */
    fun isOn(c: Context) = prefs(c).getBoolean("on", false)

    // --- Darstellung ---
    val SIZE_NAMES = listOf("Klein", "Mittel", "Groß", "Riesig")
    /**
     * SIZE_K, ROW_H, TEXT_K and THICK_PX hold per-option factors. They have four entries each,
     * matching the four names in SIZE_NAMES and THICK_NAMES.
     */
    val SIZE_K = floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f)
    val ROW_H = floatArrayOf(0.42f, 0.55f, 0.65f, 0.75f)
    val TEXT_K = floatArrayOf(0.85f, 1.0f, 1.25f, 1.5f)
    val COLOR_NAMES = listOf("Rot", "Gelb", "Grün", "Blau", "Orange", "Weiß", "Pink")
    /**
     * These are parallel to COLOR_NAMES with seven entries each; the color index selects from both
     * lists.
     */
    val COLORS = listOf(Color(0xFFFF2D2D), Color(0xFFFFD60A), Color(0xFF30D158),
        Color(0xFF3B82F6), Color(0xFFFF9F0A), Color.White, Color(0xFFFF4FA3))
    val THICK_NAMES = listOf("Dünn", "Mittel", "Dick", "Extra dick")
    val THICK_PX = floatArrayOf(5f, 9f, 13f, 20f)

    /** Standard: Kachelgröße Mittel, Textgröße Mittel, Rot, Dick. */
    var tileSize by mutableIntStateOf(1); private set
    var textSize by mutableIntStateOf(1); private set
    var color by mutableIntStateOf(0); private set
    var thick by mutableIntStateOf(2); private set
    var inner by mutableStateOf(true); private set
    var anim by mutableStateOf(true); private set
    var logos by mutableStateOf(true); private set

    /**
     * Must run before the state is read; until then every field keeps the defaults declared above.
     */
    fun init(c: Context) {
        val p = prefs(c)
        custom.clear(); custom.addAll((p.getString("custom", "") ?: "").split("\n").filter { it.isNotBlank() })
        vod.clear(); vod.addAll((p.getString("vod", "") ?: "").split("\n").filter { it.isNotBlank() })
        enabled = p.getBoolean("on", false)
        // Clamping keeps a stored out-of-range value usable; for example, a stored tile value of 9
        // becomes 3 and -2 becomes 0.
        tileSize = p.getInt("tile", 1).coerceIn(0, SIZE_K.lastIndex)
        textSize = p.getInt("text", 1).coerceIn(0, TEXT_K.lastIndex)
        color = p.getInt("color", 0).coerceIn(0, COLORS.lastIndex)
        thick = p.getInt("thick", 2).coerceIn(0, THICK_PX.lastIndex)
        inner = p.getBoolean("inner", true)
        anim = p.getBoolean("anim", true)
        logos = p.getBoolean("logos", true)
    }

    fun setEnabled(c: Context, v: Boolean) { enabled = v; prefs(c).edit().putBoolean("on", v).apply() }
    /**
     * The clamped value is the one that gets stored, so setTileSize(c, 7) persists 3.
     */
    fun setTileSize(c: Context, v: Int) { tileSize = v.coerceIn(0, SIZE_K.lastIndex); prefs(c).edit().putInt("tile", tileSize).apply() }
    fun setTextSize(c: Context, v: Int) { textSize = v.coerceIn(0, TEXT_K.lastIndex); prefs(c).edit().putInt("text", textSize).apply() }
    fun setColor(c: Context, v: Int) { color = v.coerceIn(0, COLORS.lastIndex); prefs(c).edit().putInt("color", color).apply() }
    fun setThick(c: Context, v: Int) { thick = v.coerceIn(0, THICK_PX.lastIndex); prefs(c).edit().putInt("thick", thick).apply() }
    fun setInner(c: Context, v: Boolean) { inner = v; prefs(c).edit().putBoolean("inner", v).apply() }
    fun setAnim(c: Context, v: Boolean) { anim = v; prefs(c).edit().putBoolean("anim", v).apply() }
    fun setLogos(c: Context, v: Boolean) { logos = v; prefs(c).edit().putBoolean("logos", v).apply() }

    const val EXIT_SEC = 10
}
