/*
 * Loads league standings for a league from the ESPN standings endpoint and turns them into display
 * tables, one per standings group. `fetch` checks a per-path cache guarded by a lock, downloads
 * the JSON on a miss or expiry, and passes it to `parse`. `parse` collects the entry arrays, picks
 * the columns for the sport from `wanted`, and reads each cell through `statOf`. When the download
 * fails, the last cached tables are returned even if they are older than five minutes.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Liga-/Tabellenstände aus ESPNs **Standings-API** (site.api.espn.com).
 */
object SportStandings {
    // ESPN-Liga-Pfad → (Zeitstempel, Ergebnis); Einträge gelten 5 Minuten.
    private val cache = HashMap<String, Pair<Long, List<Group>>>()

    // Welche Spalten je Sportart angezeigt werden – Reihenfolge und Beschriftung (deutsch).
    private fun wanted(path: String): List<Pair<String, String>> = when {
        // The branch is chosen by the path prefix, and the first match wins, so a path such as
        // "soccer/x" always gets the soccer columns. Any other sport falls to the generic list.
        path.startsWith("soccer/") -> listOf(
            "gamesPlayed" to "Sp", "wins" to "S", "ties" to "U", "losses" to "N",
            "pointDifferential" to "TD", "points" to "Pkt")
        path.startsWith("basketball/") -> listOf(
            "wins" to "S", "losses" to "N", "winPercent" to "PCT", "gamesBehind" to "GB", "streak" to "Serie")
        path.startsWith("hockey/") -> listOf(
            "gamesPlayed" to "Sp", "wins" to "S", "losses" to "N", "otLosses" to "OTN",
            "points" to "Pkt", "pointDifferential" to "TD")
        path.startsWith("baseball/") -> listOf(
            "wins" to "S", "losses" to "N", "winPercent" to "PCT", "gamesBehind" to "GB", "streak" to "Serie")
        path.startsWith("racing/") -> listOf("championshipPts" to "Pkt")
        else -> listOf("wins" to "S", "losses" to "N", "ties" to "U", "winPercent" to "PCT", "pointDifferential" to "TD")
    }

    /**
     * Does a linear scan and returns the first stat whose "name" or "type" equals the key. It
     * returns null for a null array, for no match, or for a blank displayValue, so callers treat
     * all three as a missing value.
     */
    private fun statOf(st: JSONArray?, name: String): String? {
        if (st == null) return null
        for (i in 0 until st.length()) {
            val s = st.optJSONObject(i) ?: continue
            // Stat wird über "name" oder "type" gefunden
            if (s.optString("name") == name || s.optString("type") == name) {
                return s.optString("displayValue").ifBlank { null }
            }
        }
        return null
    }

    /** Parst die Standings-Antwort; eine Gruppe je ESPN-Gruppe. */
    fun parse(json: String, l: SportData.League): List<Group> {
        val root = JSONObject(json)
        val tables = ArrayList<Pair<String, JSONArray>>()   // (name, entries)
        // 1) Liga bzw. Gruppen in children, je eigenes standings.entries
        val children = Json.objs(root.optJSONArray("children"))
        for (c in children) {
            c.optJSONObject("standings")?.optJSONArray("entries")?.let { tables.add(c.optString("name") to it) }
            // Untergruppen liegen noch eine Ebene tiefer
            val grand = Json.objs(c.optJSONArray("children"))
            for (g in grand) g.optJSONObject("standings")?.optJSONArray("entries")?.let { tables.add(g.optString("name") to it) }
        }
        // 2) Fallback: top-level standings
        if (tables.isEmpty()) root.optJSONObject("standings")?.optJSONArray("entries")?.let { tables.add("" to it) }

        val cols = wanted(l.path)
        val groups = ArrayList<Group>()
        for ((name, entries) in tables) {
            val objs = Json.objs(entries)
            // nur Spalten, die ESPN für diese Gruppe tatsächlich liefert
            val used = cols.filter { (key, _) -> objs.any { statOf(it.optJSONArray("stats"), key) != null } }
            val rows = ArrayList<Row>()
            for (o in objs) {
                val t = o.optJSONObject("team")
                val athlete = o.optJSONObject("athlete")   // ohne "team": Athlet (z. B. Motorsport)
                // An entry with neither "team" nor "athlete" gets an empty name, and the row is
                // dropped after the loop.
                val team = if (t != null) SportData.Team(
                    name = t.optString("displayName"),
                    short = t.optString("shortDisplayName").ifBlank { t.optString("displayName") },
                    abbr = t.optString("abbreviation"), logo = Json.logo(t),
                    score = null, winner = false,
                    color = t.optString("color").ifBlank { null }, id = t.optString("id"))
                else SportData.Team(
                    name = athlete?.optString("displayName") ?: "",
                    short = athlete?.optString("displayName") ?: "",
                    abbr = athlete?.optString("abbreviation") ?: "",
                    logo = athlete?.optJSONObject("flag")?.optString("href")?.takeIf { it.isNotBlank() }, score = null, winner = false,
                    id = athlete?.optString("id") ?: "")
                val st = o.optJSONArray("stats")
                // The rank falls back from "rank" to "playoffSeed" to blank. A blank rank blocks
                // the numeric sort, so ESPN's order is kept and positions 1, 2, 3 are assigned in
                // that order.
                val rank = statOf(st, "rank") ?: statOf(st, "playoffSeed") ?: ""
                // The "–" placeholder keeps every row's cell count equal to the number of
                // surviving columns.
                val cells = used.map { (key, _) -> statOf(st, key) ?: "–" }
                rows.add(Row(team, rank, cells))
            }
            // Zeilen ohne Namen verwerfen
            var sorted = rows.filter { it.team.name.isNotBlank() }
            // Reihenfolge: numerischer Rang, sofern jede Zeile einen hat
            if (sorted.all { it.rank.toIntOrNull() != null }) sorted = sorted.sortedBy { it.rank.toInt() }
            // The labels come from the same filtered list as the cells, so cell i matches label i.
            val labels = used.map { (_, label) -> label }
            // Rang-Spalte: ohne ESPN-Rang einfach 1., 2., 3. zählen
            val ranked = sorted.mapIndexed { i, r -> Row(r.team, r.rank.ifBlank { "${i + 1}" }, r.cells) }
            // The group from the top-level fallback has an empty name.
            groups.add(Group(name, labels, ranked))
        }
        // Groups with no named rows are dropped, so an empty response yields an empty list.
        return groups.filter { it.rows.isNotEmpty() }
    }

    suspend fun fetch(l: SportData.League): List<Group> = withContext(Dispatchers.IO) {
        // Leagues of kind 5 return nothing, without a request or a cache entry.
        if (l.kind == 5) return@withContext emptyList()
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[l.path] }
        // A 5 × 60,000 = 300,000 ms window. An older entry stays in the map and still serves as
        // the fallback below.
        if (cached != null && now - cached.first < 5 * 60_000L) return@withContext cached.second
        val body = try {
            val req = Request.Builder()
                .url("https://site.api.espn.com/apis/v2/sports/${l.path}/standings")
                .header("User-Agent", "GALLERA-Stream").build()
            // A non-success status becomes null, as does an exception, and both return the stale
            // cache or an empty list.
            Net.withTimeouts(8, 12).newCall(req).execute().use { r ->
                if (!r.isSuccessful) null else r.body?.string().orEmpty()
            }
        } catch (_: Exception) { null } ?: return@withContext cached?.second ?: emptyList()
        // A parse failure caches an empty list, which replaces any earlier good entry for the next
        // five minutes.
        val parsed = try { parse(body, l) } catch (_: Exception) { null }
        // Auch ein leeres Ergebnis wird gecacht
        val out = parsed ?: emptyList()
        synchronized(cache) { cache[l.path] = now to out }
        out
    }

    /** Soccer leagues offer the table dialog of the "Sender" tab. */
    fun hasTable(l: SportData.League): Boolean = l.path.startsWith("soccer/")

    /** Tabellengruppe (eine je ESPN-Gruppe): gemeinsame Spaltenbeschriftung + Zeilen. */
    class Group(val name: String, val cols: List<String>, val rows: List<Row>)
    /**
     * The cells run parallel to the owning Group's cols, and the rank is always non-blank after
     * parsing.
     */
    class Row(val team: SportData.Team, val rank: String, val cells: List<String>)
}
