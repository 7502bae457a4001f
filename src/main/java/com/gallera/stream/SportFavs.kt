/*
 * Keeps favourite team keys in a Compose state list that is loaded once from prefs. Each toggle
 * flips one key and rewrites the whole '|'-joined string.
 */
package com.gallera.stream

import androidx.compose.runtime.mutableStateListOf

// Favourite teams, stored as normalized team names joined by '|'.
object SportFavs {
    val keys = mutableStateListOf<String>()
    private var inited = false

    private fun prefs(c: android.content.Context) = Profiles.sp(c, "gallera_sportfavs")

    fun init(c: android.content.Context) {
        if (inited) return
        inited = true
        val saved = prefs(c).getString("k", "") ?: ""
        // Blank pieces are dropped, so an empty saved string gives an empty list.
        keys.addAll(saved.split("|").filter { it.isNotBlank() })
    }

    fun key(t: SportData.Team) = SportData.norm(t.name)

    fun has(t: SportData.Team) = t.name.isNotBlank() && key(t) in keys

    /**
     * Solo games never count as favourites, whatever their teams.
     */
    fun isFavGame(g: SportData.Game) = !g.solo && (has(g.home) || has(g.away))

    fun toggle(c: android.content.Context, t: SportData.Team) {
        init(c)
        val k = key(t)
        if (!keys.remove(k)) keys.add(k)
        prefs(c).edit().putString("k", keys.joinToString("|")).apply()
    }
}
