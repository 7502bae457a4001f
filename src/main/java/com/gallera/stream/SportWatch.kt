/*
 * Finds channels that may carry a game and tags each hit with its source: a fixed SportFix mapping
 * (why 0), a programme slot whose time and text match (why 1), then SportData.channelsFor on sport
 * channels (why 2). Results are cached per game key under a signature. Assigning slots bumps the
 * observable version, and that change invalidates the cached entries. The filtered sport-channel
 * list is memoised per live list, and prewarm fills it early.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

object SportWatch {
    class Hit(val ch: Item, val why: Int, val show: String)
    /**
     * RACE, GOLF and UFC regexes replace the generic SportData.matches for their kinds, though UFC
     * also accepts it.
     */
    fun showMatches(g: SportData.Game, text: String): Boolean = when (SportData.kindOf(g)) {
        2 -> RACE.containsMatchIn(text); 3 -> UFC.containsMatchIn(text) || SportData.matches(g, text)
        4 -> GOLF.containsMatchIn(text); else -> SportData.matches(g, text)
    }
    @Volatile var slots: List<SportLogic.Slot> = emptyList(); set(v) { field = v; version++ }
    var version by mutableIntStateOf(0); private set
private var sportSig = 0; private val cache = HashMap<String, Pair<Int, List<Hit>>>()
    private val RACE = Regex("formel\\s?1|formula\\s?1|\\bf1\\b|grand\\s?prix", RegexOption.IGNORE_CASE)
    private val GOLF = Regex("\\bgolf\\b|\\bpga\\b", RegexOption.IGNORE_CASE)
    private val UFC = Regex("\\bufc\\b", RegexOption.IGNORE_CASE)
    private var sportList: List<Item> = emptyList()
    private fun sportChannels(live: List<Item>): List<Item> {
        val s = System.identityHashCode(live) * 31 + live.size
        synchronized(this) { if (s != sportSig) { sportList = live.filter { SportLogic.isSportChannel(it) }; sportSig = s }
            return sportList }
    }
    /** Pré-calcule la liste des chaînes sport pour cette liste live. */
    fun prewarm(live: List<Item>) { sportChannels(live) }
    fun resolve(g: SportData.Game, live: List<Item>): List<Hit> {
        // A change in list identity, size, slot version, fixed channel or game state, start or end misses the cache.
        val map = SportFix.map[SportFix.key(g)]; val sig = ((((((System.identityHashCode(live)*31+live.size) * 31 + version) * 31) + (map?.hashCode()?:0)) * 31 + g.state.hashCode()) * 31 + g.start.hashCode()) * 31 + g.end.hashCode()
        synchronized(cache) { cache[g.key]?.let { if (it.first == sig) return it.second } }
        val hits = ArrayList<Hit>(); if (map != null) live.firstOrNull { it.id == map }?.let { hits.add(Hit(it, 0, "")) }
        val hasW = g.end > g.start
        for (s in slots) {
            // A slot qualifies if it is live while the game has state 1, or if it starts within
            // 10,800 s of the game; for example, a slot starting 2 h apart passes. Failing that, a
            // game whose end is after its start, not in state 2, still takes slots starting inside
            // its window.
            val inW = (s.live && g.state == 1) || kotlin.math.abs(s.prog.start - g.start) <= 3 * 3600L
            if (!inW && !(hasW && g.start<=s.prog.start && s.prog.start<=g.end && g.state!=2)) continue
            if (showMatches(g, s.prog.title+" "+s.prog.desc)) hits.add(Hit(s.ch, 1, s.prog.title))
        }
        SportData.channelsFor(g, sportChannels(live)).forEach { hits.add(Hit(it, 2, "")) }
        val out = ArrayList<Hit>(); val seen = HashSet<String>()
        // Keeps the first hit per channel id, so the earlier source's why wins.
        hits.forEach { if (seen.add(it.ch.id)) out.add(it) }
        // Clearing the whole map past 800 entries bounds its size.
        synchronized(cache) { if (cache.size > 800) cache.clear(); cache[g.key] = sig to out }
        return out
    }
    fun channels(g: SportData.Game, live: List<Item>): List<Item> = resolve(g, live).map { it.ch }
}
