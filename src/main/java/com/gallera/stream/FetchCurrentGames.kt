/*
 * Uses the same "path|now" key that fetchGames builds for leagues that are not kind 0, with no
 * date argument.
 */
package com.gallera.stream

// What is currently on in one league (the "now" request, no date).
// Kind 0 leagues have no "now" request, so they return nothing.
fun fetchCurrentGames(l: SportData.League, maxAgeMs: Long): List<SportData.Game> {
    if (l.kind == 0) return emptyList()
    return SportData.load(l, l.path + "|now", null, maxAgeMs)
}
