/*
 * Keeps the sports hub's followed leagues, sport categories, teams and players in Compose snapshot
 * collections, so UI reading them recomposes on change. They are loaded once from a
 * SharedPreferences store and rewritten whole after every toggle. Whether a team is followed is
 * decided by SportFavs; teams only caches display data under SportFavs.key, and teamList walks
 * SportFavs.keys. Reads assume init has run, and each toggle calls it first.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Sports hub favorites: followed teams (kept in sync with the
 * SportFavs team keys), followed players, followed leagues and
 * followed sport categories, stored in SharedPreferences.
 */
object SportHubFavs {
    class TeamFav(
        val key: String,
        val name: String,
        val short: String,
        val logo: String?,
        val path: String,
        val id: String
    ) {
        fun team() = SportData.Team(name, short, "", logo, null, false, null, null, id)
    }

    class PlayerFav(val id: String, val name: String, val path: String, val photo: String?)

    val leagues = mutableStateListOf<String>()
    val sports = mutableStateListOf<String>()
    val teams = mutableStateMapOf<String, TeamFav>()
    val players = mutableStateListOf<PlayerFav>()
    /**
     * Guards init so a second call does not append duplicate entries to the lists.
     */
    private var inited = false

    private fun prefs(c: Context) = Profiles.sp(c, "gallera_sporthub")

    fun init(c: Context) {
        if (inited) return
        inited = true
        SportFavs.init(c)
        val p = prefs(c)
        // Leagues and sports are stored as "|"-joined strings; splitting an empty pref yields one
        // blank element, which the filter drops, giving an empty list.
        leagues.addAll((p.getString("l", "") ?: "").split("|").filter { it.isNotBlank() })
        sports.addAll((p.getString("s", "") ?: "").split("|").filter { it.isNotBlank() })
        (p.getString("t", "") ?: "").split("\n").forEach { line ->
            val f = line.split("\t")
            // Teams are stored one per line as six tab-separated fields; lines with fewer fields,
            // including the blank line from an empty pref, are skipped.
            if (f.size >= 6)
                // A logo saved as "" by clean reads back as null.
                teams[f[0]] = TeamFav(f[0], f[1], f[2], f[3].ifBlank { null }, f[4], f[5])
        }
        (p.getString("p", "") ?: "").split("\n").forEach { line ->
            val f = line.split("\t")
            if (f.size >= 4) players.add(PlayerFav(f[0], f[1], f[2], f[3].ifBlank { null }))
        }
    }

    /**
     * Strips the record and field separators from values so one entry cannot split into several;
     * null becomes "".
     */
    private fun clean(s: String?) = (s ?: "").replace("\t", " ").replace("\n", " ")

    /**
     * Every key is rewritten on each save; apply commits the edit asynchronously.
     */
    private fun save(c: Context) {
        prefs(c).edit()
            .putString("l", leagues.joinToString("|"))
            .putString("s", sports.joinToString("|"))
            .putString("t", teams.values.joinToString("\n") {
                listOf(it.key, it.name, it.short, it.logo, it.path, it.id)
                    .joinToString("\t") { f -> clean(f) }
            })
            .putString("p", players.joinToString("\n") {
                listOf(it.id, it.name, it.path, it.photo).joinToString("\t") { f -> clean(f) }
            })
            .apply()
    }

    fun isTeam(t: SportData.Team) = SportFavs.has(t)

    fun toggleTeam(c: Context, l: SportData.League, t: SportData.Team) {
        init(c)
        // SportFavs is toggled first, and its resulting state decides whether the cached TeamFav
        // is added or removed, so the two stay in step.
        SportFavs.toggle(c, t)
        val k = SportFavs.key(t)
        if (SportFavs.has(t)) teams[k] = TeamFav(k, t.name, t.short, t.logo, l.path, t.id)
        else teams.remove(k)
        save(c)
    }

    fun hasPlayer(id: String) = players.any { it.id == id }

    fun togglePlayer(c: Context, l: SportData.League, id: String, name: String, photo: String?) {
        init(c)
        val i = players.indexOfFirst { it.id == id }
        if (i >= 0) players.removeAt(i)
        else players.add(PlayerFav(id, name, l.path, photo))
        save(c)
    }

    fun toggleLeague(c: Context, path: String) {
        init(c)
        // remove returns false when the path was absent, so membership flips in one step.
        if (!leagues.remove(path)) leagues.add(path)
        save(c)
    }

    /** Follow/unfollow a whole sport category: games of leagues in a
     *  followed sport count as favorite games. */
    fun toggleSport(c: Context, key: String) {
        init(c)
        if (!sports.remove(key)) sports.add(key)
        save(c)
    }

    /**
     * Teams followed in SportFavs without cached data get a placeholder that uses the key as name
     * and short name, with empty path and id.
     */
    fun teamList(): List<TeamFav> =
        SportFavs.keys.map { k -> teams[k] ?: TeamFav(k, k, k, null, "", "") }

    /** true when this game involves anything you follow */
    fun isFavGame(g: SportData.Game): Boolean {
        // A game counts if SportFavs counts it, or if its league's sport or path is followed; an
        // unknown league only passes through SportFavs.
        val lg = SportData.leagueOf(g)
        return SportFavs.isFavGame(g) ||
            (lg != null && (lg.sport in sports || lg.path in leagues))
    }

    /** true when nothing is followed */
    fun isEmpty() = SportFavs.keys.isEmpty() && leagues.isEmpty() &&
        sports.isEmpty() && players.isEmpty()
}
