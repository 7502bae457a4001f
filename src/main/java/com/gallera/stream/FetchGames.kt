/*
 * Builds a cache key from the league path plus either ymd or "now", loads through SportData.load,
 * and trims undated results to the requested day.
 */
package com.gallera.stream

// Fetch a league's games for the day ymd and keep only that day's games.
// Kind 0 leagues are requested for the date itself; the others are fetched as
// "now" and filtered to the day in the user's selected time zone.
fun fetchGames(l: SportData.League, ymd: String, maxAgeMs: Long): List<SportData.Game> {
    val single = l.kind == 0
    val dateKey = l.path + "|" + (if (single) ymd else "now")
    val games = SportData.load(l, dateKey, if (single) ymd else null, maxAgeMs)
    if (single) return games
    return games.filter { SportData.onDay(it, ymd, General.zone()) }
}
