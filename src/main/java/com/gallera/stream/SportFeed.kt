/*
 * Keeps a shared map of the latest game per key and wraps per-league loading progress in State. It
 * also picks each league's refresh interval from its games' states.
 */
package com.gallera.stream

import androidx.compose.runtime.mutableStateMapOf

object SportFeed {
    /** Most-recent known [SportData.Game] per key, always upserted; cleared once it grows past 4000 entries. */
    val latest = mutableStateMapOf<String, SportData.Game>()
    fun put(list: List<SportData.Game>) {
        // The size check runs before inserting, so one batch can push the map past 4000 until the
        // next put clears it.
        if (latest.size > 4000) latest.clear()
        list.forEach { latest[it.key] = it }
    }

    class State(val games: List<SportData.Game>, val done: Int, val total: Int, val failed: Boolean) {
        // loading only while no league has reported yet — not while waiting for the
        // slowest one; once the first reply lands we show what's loaded.
        val loading get() = done < total && games.isEmpty()
    }

    /** Adaptive cadence: 30–60s while anything's live; 60s in the last 15 min before
     * kickoff; 3 min otherwise. */
    fun interval(l: SportData.League, games: List<SportData.Game>): Long {
        val now = System.currentTimeMillis() / 1000
        return when {
            games.any { it.state == 1 } ->
                if (l.kind == 3) 45_000L else if (l.kind == 4 || l.kind == 5) 60_000L else 30_000L
            // A scheduled game 600 s from kickoff gives 60 s. One still in state 0 after its start
            // time has a negative difference and falls through to 3 min.
            games.any { it.state == 0 && it.start - now in 0..900 } -> 60_000L
            else -> 180_000L
        }
    }
}
