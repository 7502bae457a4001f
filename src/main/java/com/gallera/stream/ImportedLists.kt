/*
 * Keeps imported ID lists in per-profile SharedPreferences, one string for each source and status
 * pair, and turns them into gallery groups. set stores the IDs under the key "source|STATUS",
 * joined with a separator character. ids splits that string back into IDs and drops empty pieces,
 * so a missing key gives an empty list. groups looks up every source and status against catalogs
 * that are already loaded. sourceOf guesses the source from the raw bytes of a file.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import com.gallera.stream.ListImportLogic.Status

/** Importierte Listen aus Letterboxd/Trakt/MAL, gespeichert als ID-Listen je Quelle und Status. */
object ImportedLists {
    private const val SEP = "\u001f"
    val SOURCES = listOf("Letterboxd", "Trakt", "MyAnimeList")
    private fun sp(c: Context): SharedPreferences = Profiles.sp(c, "gallera_importedlists")
    fun set(c: Context, source: String, status: Status, ids: List<String>) {
        // An empty list is stored as an empty string, which ids reads back as no entries.
        sp(c).edit().putString("$source|${status.name}", ids.joinToString(SEP)).apply()
    }
    private fun ids(c: Context, source: String, status: Status): List<String> =
        (sp(c).getString("$source|${status.name}", "") ?: "").split(SEP).filter { it.isNotEmpty() }

    fun title(source: String, status: Status) =
        "$source · ${if (status == Status.WATCHED) "Gesehen" else "Merkliste"}"

    /** Gruppen nach Galerie-Art – aufgelöst gegen bereits geladene Kataloge. */
    fun groups(c: Context, kind: Kind, byId: Map<String, Item>): Map<String, List<Item>> {
        val out = mutableMapOf<String, List<Item>>()
        for (source in SOURCES) for (status in Status.values()) {
            // IDs that are not in byId are dropped without notice, so a list only shows items
            // whose catalog is loaded.
            val items = ids(c, source, status).mapNotNull { byId[it] }.filter { it.kind == kind }
            // Only non-empty groups get a key, for example "Trakt · Gesehen".
            if (items.isNotEmpty()) out[title(source, status)] = items
        }
        return out
    }

    /** Erkennt die Quelle am Datei-Inhalt (ZIP=Letterboxd, XML=MAL, JSON=Trakt, sonst Letterboxd). */
    fun sourceOf(bytes: ByteArray): String {
        // The bytes 0x50 0x4B ("PK") start a ZIP file.
        if (bytes.size > 3 && bytes[0] == 0x50.toByte() && bytes[1] == 0x4B.toByte()) return "Letterboxd"
        // The BOM is removed after the first trim, and leading whitespace after it is trimmed
        // again.
        val head = String(bytes, 0, minOf(bytes.size, 2000), Charsets.UTF_8).trimStart().removePrefix("\ufeff").trimStart()
        return when {
            head.startsWith("<") -> "MyAnimeList"
            head.startsWith("[") || head.startsWith("{") -> "Trakt"
            else -> "Letterboxd"
        }
    }
}
