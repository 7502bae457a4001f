/*
 * Loads the game-to-channel map from prefs on first use. After that, every set rewrites the whole
 * map as key-tab-value lines.
 */
package com.gallera.stream

import androidx.compose.runtime.mutableStateMapOf

// Channel chosen per game, kept in its own prefs file as tab-separated lines.
// Keyed by `game.id|league` (not the bare id) so two different games that
// share one don't collide.
object SportFix {
    val map = mutableStateMapOf<String, String>() // "gameId|league" → channelId
    private var inited = false

    private fun prefs(c: android.content.Context) = Profiles.sp(c, "gallera_sportfix")

    fun key(g: SportData.Game) = "${g.id}|${g.league}"

    fun init(c: android.content.Context) {
        if (inited) return
        inited = true
        for (line in (prefs(c).getString("m", "") ?: "").split("\n")) {
            // Lines with no tab, or a tab at index 0 (an empty key), are skipped. The value is
            // everything after the first tab.
            val tab = line.indexOf('\t').takeIf { it > 0 } ?: continue
            map[line.substring(0, tab)] = line.substring(tab + 1)
        }
    }

    fun set(c: android.content.Context, g: SportData.Game, chId: String?) {
        init(c)
        // Passing null clears that game's choice, and the whole map is still written back.
        if (chId == null) map.remove(key(g)) else map[key(g)] = chId
        prefs(c).edit()
            .putString("m", map.entries.joinToString("\n") { "${it.key}\t${it.value}" })
            .apply()
    }
}
