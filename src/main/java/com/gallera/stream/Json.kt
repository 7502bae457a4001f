package com.gallera.stream

import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

// Hilfen zum Abrufen und Lesen von JSON-Antworten.
object Json {
    // Holt die Antwort und legt sie als JSONObject zurueck, null bei jedem Fehler.
    fun get(url: String): JSONObject? {
        return try {
            Net.withTimeouts(8, 12).newCall(
                Request.Builder().url(url)
                    .header("User-Agent", "GALLERA-Stream")
                    .build()
            ).execute().use { r ->
                if (!r.isSuccessful) return null
                // An empty or non-object body makes the constructor throw; the catch below turns
                // that into null.
                JSONObject(r.body?.string() ?: "")
            }
        } catch (e: Exception) { null }
    }

    // Macht aus einem JSONArray eine Liste seiner JSONObject-Eintraege; null ergibt eine leere Liste.
    fun objs(array: JSONArray?): List<JSONObject> {
        if (array == null) return emptyList()
        val acc = mutableListOf<JSONObject>()
        // Entries that are not objects are skipped, so the list may be shorter.
        for (i in 0 until array.length()) array.optJSONObject(i)?.let { acc.add(it) }
        return acc
    }

    // Logo: zuerst das direkte Feld logo, und nur wenn das leer ist, das href des ersten
    // Eintrags aus der Logo-Liste.
    fun logo(json: JSONObject?): String? {
        // optString gives an empty string for a missing key, so missing and blank both fall
        // through.
        val direct = json?.optString("logo")
            ?.takeIf { it.isNotBlank() }
        if (direct != null) return direct
        return json?.optJSONArray("logos")?.optJSONObject(0)
            ?.optString("href")
            ?.takeIf { it.isNotBlank() }
    }
}
