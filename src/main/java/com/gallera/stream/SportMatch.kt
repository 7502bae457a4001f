/*
 * Turns one event summary response from ESPN's site API into a Detail for display, and fetches
 * that response with a short cache keyed by league path and event. parse reads the JSON top-down
 * into team stats, lineups, key events, commentary, head-to-head games, recent form and venue
 * info. Lineups come from rosters, or from per-category boxscore player blocks when no roster
 * yields a side. Plays fill in for both key events and commentary when those are empty. fetch runs
 * on the IO dispatcher, reads and writes a shared map under its lock, and calls parse on each
 * successful response; sentence works from a Game alone.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

// Live-Begegnungs-Detail je Match aus ESPN: Statistiken, Aufstellungen,
// Ereignisse, Begegnungen, Form und Spielinfo.
object SportMatch {

    /**
     * One player row; stats is filled only by the boxscore fallback, where its entries line up by
     * index with the owning Block's labels; roster players get an empty list.
     */
    class Player(val name: String, val jersey: String, val pos: String,
                 val starter: Boolean, val stats: List<String>,
                 val sub: String = "",   // "in" / "out" bei Wechseln, sonst leer
                 val id: String = "")    // ESPN-Spieler-ID

    /**
     * Roster-derived sides hold a single block with an empty name and no labels; boxscore-derived
     * sides hold one block per stat category.
     */
    class Block(val name: String, val labels: List<String>, val players: List<Player>)

    class Side(val formation: String, val blocks: List<Block>) {
        /**
         * Recomputed on every access by concatenating blocks in order, so a player listed in
         * several categories appears once per block.
         */
        val players get() = blocks.flatMap { it.players }
    }

    /**
     * A side that never reported this label keeps the placeholder "–".
     */
    class Stat(val label: String, val home: String, val away: String)

    /**
     * time is a clock value or a short period plus clock; goal mirrors the source's scoringPlay
     * flag.
     */
    class Ev(val time: String, val type: String, val text: String, val goal: Boolean)

    /**
     * For head-to-head entries score stays empty unless the game is finished; for form entries it
     * is the raw score string.
     */
    class H2H(val date: Long, val home: String, val homeLogo: String?,
              val away: String, val awayLogo: String?,
              val score: String, val comp: String)

    /**
     * results runs parallel to games by index, one gameResult string per event.
     */
    class Form(val team: String, val logo: String?, val games: List<H2H>, val results: List<String>)

    // Formation/Aufstellung, Spieler, Statistiken, Live-Ereignisse, kommentierte
    // Spielereignisse, Begegnungen, Spielinfo, Zusammenfassung.
    class Detail(
        val stats: List<Stat>,
        val home: Side?,
        val away: Side?,
        val events: List<Ev>,
        val comments: List<Ev>,
        val venue: String,
        val attendance: String,
        val summary: String,
        val h2hTitle: String,
        val h2h: List<H2H>,
        val form: List<Form>,
        val soccer: Boolean
    )

    /**
     * Skips entries that are not objects, so output positions need not match source indices; a
     * null array gives an empty list.
     */
    private fun objs(a: JSONArray?): List<JSONObject> {
        if (a == null) return emptyList()
        val out = ArrayList<JSONObject>()
        for (i in 0 until a.length()) a.optJSONObject(i)?.let { out.add(it) }
        return out
    }

    /**
     * Keeps one string per index, so labels and per-player stats stay aligned by position.
     */
    private fun strs(a: JSONArray?): List<String> {
        if (a == null) return emptyList()
        return (0 until a.length()).map { a.optString(it) }
    }

    /**
     * score may be an object carrying displayValue, or a plain value that is stringified, e.g. 2
     * becomes "2".
     */
    private fun scoreOf(c: JSONObject): String {
        val s = c.opt("score")
        return when (s) {
            is JSONObject -> s.optString("displayValue")
            // opt returns null when the key is absent, giving an empty score.
            null -> ""
            else -> s.toString()
        }
    }

    // Logo direkt am Team, sonst das erste aus "logos".
    private fun logoOf(t: JSONObject?): String? =
        t?.optString("logo")?.takeIf { it.isNotBlank() }
            ?: t?.optJSONArray("logos")?.optJSONObject(0)?.optString("href")?.takeIf { it.isNotBlank() }

    // Parst eine ESPN-Spiel-Summary-Antwort. [g] liefert Heim-Team-ID und Liga.
    fun parse(json: String, g: SportData.Game): Detail {
        // Malformed JSON throws here; parse does not catch it, so the exception reaches fetch's
        // catch.
        val r = JSONObject(json)

        // Team-Statistiken aus boxscore.teams, je Label Heim/Gast.
        val box = r.optJSONObject("boxscore")
        // Insertion order keeps stats in first-seen label order; index 0 of each array is home,
        // index 1 away.
        val byLabel = LinkedHashMap<String, Array<String>>()
        for (tm in objs(box?.optJSONArray("teams"))) {
            val id = tm.optJSONObject("team")?.optString("id") ?: ""
            // Home if homeAway says so or the team id matches the game's home id (only when that
            // id is non-blank), e.g. id "12" equal to g.home.id "12" gives 0; anything else counts
            // as away.
            val ti = if (tm.optString("homeAway") == "home" || (g.home.id.isNotBlank() && id == g.home.id)) 0 else 1
            for (st in objs(tm.optJSONArray("statistics"))) {
                // Falls back to the stat's name when it has no label; entries with no key or no
                // value are skipped.
                val k = st.optString("label").ifBlank { st.optString("name") }
                val v = st.optString("displayValue")
                if (k.isBlank() || v.isBlank()) continue
                // Creates a "–"/"–" pair on first sight so a stat reported by one team shows a
                // dash for the other; a repeated label for the same side overwrites the earlier
                // value.
                val pair = byLabel.getOrPut(k) { arrayOf("–", "–") }
                pair[ti] = v
            }
        }

        // [rosters] trägt Formation, echte Position, Wechsel und die Spielerliste pro Team.
        var home: Side? = null
        var away: Side? = null
        val rosters = objs(r.optJSONArray("rosters"))
        for (ro in rosters) {
            // Each roster entry is paired with its formationPlace as an Int, or null when missing
            // or non-numeric.
            val all = objs(ro.optJSONArray("roster")).map { it ->
                val ath = it.optJSONObject("athlete")
                // Position an der Wurzel des Rosterobjekts, sonst beim Athleten; "SUB" gilt als keine Position.
                var pos = it.optJSONObject("position")?.optString("abbreviation") ?: ""
                // Falls back to the athlete's own position when the roster entry has none.
                if (pos.isBlank()) pos = ath?.optJSONObject("position")?.optString("abbreviation") ?: ""
                // subbedIn is tested first, so an entry flagged both ways counts as "in".
                val sub = when {
                    it.optBoolean("subbedIn") -> "in"
                    it.optBoolean("subbedOut") -> "out"
                    else -> ""
                }
                Player(
                    name = ath?.optString("displayName") ?: "",
                    jersey = it.optString("jersey").ifBlank { ath?.optString("jersey") ?: "" },
                    pos = if (pos == "SUB") "" else pos,
                    starter = it.optBoolean("starter"),
                    stats = emptyList(),
                    sub = sub,
                    id = ath?.optString("id") ?: ""
                ) to
                    it.optString("formationPlace").toIntOrNull()
            }
            // Null places sort as 99, after numbered ones; the sort is stable, so places 3, null,
            // 1 become 1, 3, null; nameless players are dropped after sorting.
            val plist = all.sortedBy { it.second ?: 99 }.map { it.first }.filter { it.name.isNotBlank() }
            val side = Side(ro.optString("formation"),
                listOf(Block("", emptyList(), plist)))
            // Any roster not marked "home" becomes the away side, and a later roster for the same
            // side replaces an earlier one.
            if (ro.optString("homeAway") == "home") home = side else away = side
        }

        // Ohne Rosters: Spielerblöcke je Statistik-Kategorie aus boxscore.players.
        if (home == null && away == null) {
            // Runs only when no roster produced a side.
            for (pb in objs(box?.optJSONArray("players"))) {
                // Side chosen by team id alone; a block whose team id does not equal the home id
                // becomes away.
                val isHome = pb.optJSONObject("team")?.optString("id") == g.home.id
                val blocks = ArrayList<Block>()
                for (cat in objs(pb.optJSONArray("statistics"))) {
                    val ptitle = cat.optString("text")
                    val labels = strs(cat.optJSONArray("labels"))
                    val plist = ArrayList<Player>()
                    for (a in objs(cat.optJSONArray("athletes"))) {
                        val ath = a.optJSONObject("athlete")
                        plist.add(
                            Player(
                                name = ath?.optString("displayName") ?: "",
                                jersey = ath?.optString("jersey") ?: "",
                                pos = ath?.optJSONObject("position")?.optString("abbreviation") ?: "",
                                starter = a.optBoolean("starter"),
                                stats = strs(a.optJSONArray("stats")),
                                id = ath?.optString("id") ?: ""
                            )
                        )
                    }
                    // Block title is the category text, else its name; nameless players are
                    // removed.
                    blocks.add(
                        Block(
                            ptitle.ifBlank { cat.optString("name") }, labels,
                            plist.filter { it.name.isNotBlank() })
                    )
                }
                // Categories left without players are dropped, and a team with none leaves its
                // side unchanged.
                val blocks2 = blocks.filter { it.players.isNotEmpty() }
                if (blocks2.isNotEmpty()) {
                    val side = Side("", blocks2)
                    if (isHome) home = side else away = side
                }
            }
        }

        // Schlüsselereignisse (keyEvents); ohne Text aus Typ, Beteiligten und Team zusammengesetzt.
        val events = objs(r.optJSONArray("keyEvents")).map { k ->
            val type = k.optJSONObject("type")?.optString("text") ?: ""
            // Only non-blank participant names are kept.
            val names = objs(k.optJSONArray("participants"))
                .mapNotNull { it.optJSONObject("athlete")?.optString("displayName")?.takeIf { s -> s.isNotBlank() } }
            val team = k.optJSONObject("team")?.optString("displayName") ?: ""
            // Builds text when the event has none, e.g. type "Goal", names A and B, team "X" give
            // "Goal A, B (X)"; blank parts are left out.
            val text = k.optString("text").ifBlank {
                listOf(type, names.joinToString(", "), if (team.isBlank()) "" else "($team)")
                    .filter { it.isNotBlank() }.joinToString(" ")
            }
            // Events that end up with no text are filtered out; the list is mutable so goal plays
            // can fill it when empty.
            Ev(k.optJSONObject("clock")?.optString("displayValue") ?: "",
                type, text, k.optBoolean("scoringPlay"))
        }.filter { it.text.isNotBlank() }.toMutableList()

        // Alle Spielzüge (plays).
        val allPlays = objs(r.optJSONArray("plays")).map { p ->
            val period = p.optJSONObject("period")?.optString("displayValue") ?: ""
            val clock = p.optJSONObject("clock")?.optString("displayValue") ?: ""
            // Time joins the short period and clock, e.g. "2nd Quarter" and "5:12" give "Q2 5:12";
            // these plays also supply goal events when keyEvents is empty and the latest 150
            // comments when commentary is empty.
            Ev((shortPeriod(period) + " " + clock).trim(),
                p.optJSONObject("type")?.optString("text") ?: "",
                p.optString("text"), p.optBoolean("scoringPlay"))
        }.filter { it.text.isNotBlank() }

        // Ohne keyEvents: Torszenen aus den Spielzügen.
        if (events.isEmpty()) events.addAll(allPlays.filter { it.goal })

        // Kommentar (commentary), neueste zuerst, höchstens 150.
        val comments = objs(r.optJSONArray("commentary")).map { c ->
            Ev(c.optJSONObject("time")?.optString("displayValue") ?: "", "",
                c.optString("text"), false)
        }.filter { it.text.isNotBlank() }.asReversed()
            .let { cs -> ArrayList<Ev>().apply { addAll(cs.take(150)) } }

        // Ohne Kommentar: Spielzüge, neueste zuerst.
        if (comments.isEmpty()) comments.addAll(allPlays.asReversed().take(150))

        // Begegnungen der beiden Teams (seasonseries), nach Datum absteigend.
        val seriesList = objs(r.optJSONArray("seasonseries"))
        // Games from every series are merged and then sorted newest first.
        val h2h = seriesList.flatMap { ss ->
            objs(ss.optJSONArray("events")).mapNotNull { e ->
                val cs = objs(e.optJSONArray("competitors"))
                // Events lacking a home or an away competitor are skipped.
                val hm = cs.firstOrNull { it.optString("homeAway") == "home" } ?: return@mapNotNull null
                val aw = cs.firstOrNull { it.optString("homeAway") == "away" } ?: return@mapNotNull null
                val ht = hm.optJSONObject("team")
                val at = aw.optJSONObject("team")
                val hs = scoreOf(hm)
                val asc = scoreOf(aw)
                // A score is shown only for finished ("post") games with both scores present, e.g.
                // "2 – 1".
                val sc = if (hs.isNotBlank() && asc.isNotBlank() && e.optString("status") == "post")
                    "$hs – $asc" else ""
                H2H(
                    date = SportData.parseDate(e.optString("date")),
                    home = ht?.optString("displayName") ?: "", homeLogo = logoOf(ht),
                    away = at?.optString("displayName") ?: "", awayLogo = logoOf(at),
                    score = sc, comp = e.optString("competitionName")
                )
            }
        }.sortedByDescending { it.date }
        // Beschriftung aus title und summary der ersten Serie.
        val h2hTitle = seriesList.firstOrNull()?.let { ss ->
            listOf(ss.optString("title"),
                ss.optString("summary")).filter { it.isNotBlank() }.joinToString(" · ")
        } ?: ""

        // Form der Teams (lastFiveGames).
        val form = objs(r.optJSONArray("lastFiveGames")).map { d ->
            val t = d.optJSONObject("team")
            // Each form entry is written from its team's view.
            val evs = objs(d.optJSONArray("events"))
            val games = evs.map { e ->
                val opp = e.optJSONObject("opponent")
                // Any atVs other than "@" is treated as a home game, so "@" swaps the team and
                // opponent into the away and home slots.
                val home = e.optString("atVs") != "@"
                val thisTeam = t?.optString("displayName") ?: ""
                H2H(
                    date = SportData.parseDate(e.optString("gameDate")),
                    home = if (home) thisTeam else (opp?.optString("displayName") ?: ""),
                    homeLogo = if (home) logoOf(t) else logoOf(opp),
                    away = if (home) (opp?.optString("displayName") ?: "") else thisTeam,
                    awayLogo = if (home) logoOf(opp) else logoOf(t),
                    score = e.optString("score"),
                    comp = e.optString("leagueAbbreviation").ifBlank { e.optString("competitionName") }
                )
            }
            // Entries with no games are filtered out after mapping.
            Form(t?.optString("displayName") ?: "", logoOf(t),
                games, evs.map { e -> e.optString("gameResult") })
        }.filter { it.games.isNotEmpty() }

        // Spielinfo und Zusammenfassung aus dem Artikel.
        val info = r.optJSONObject("gameInfo")
        // Headline and description are joined by a newline, blank parts omitted.
        val summary = listOf(
            r.optJSONObject("article")?.optString("headline") ?: "",
            r.optJSONObject("article")?.optString("description") ?: "")
            .filter { it.isNotBlank() }.joinToString("\n")
        // Turns the label map into Stat rows, keeping first-seen order.
        val mainStats = byLabel.map { (label, vals) -> Stat(label, vals[0], vals[1]) }

        // soccer is true when the response had any roster entries or the league path starts with
        // "soccer/"; an attendance of "0" is shown as empty.
        return Detail(
            stats = mainStats, home = home, away = away,
            events = events, comments = comments,
            venue = info?.optJSONObject("venue")?.optString("fullName") ?: "",
            attendance = info?.optString("attendance").let { if (it == "0") "" else it ?: "" },
            summary = summary, h2hTitle = h2hTitle, h2h = h2h, form = form,
            soccer = rosters.isNotEmpty()
                || SportData.league(g.league)?.path?.startsWith("soccer/") == true
        )
    }

    // Kurzform der Spielphase, z. B. Q2, P1, ▲5, H1.
    private fun shortPeriod(p: String): String {
        // Without any digit the first three characters are returned, e.g. "OT" stays "OT"; checks
        // run in order Quarter, Period, Inning, Half.
        val n = Regex("\\d+").find(p)?.value ?: return p.take(3)
        return when {
            p.contains("Quarter", true) -> "Q$n"
            p.contains("Period", true) -> "P$n"
            // Innings get an up or down mark for Top or Bottom, e.g. "Top 5th Inning" gives "▲5".
            p.contains("Inning", true) -> ((if (p.contains("Top", true)) "▲" else
                if (p.contains("Bottom", true)) "▼" else "") + n)
            p.contains("Half", true) -> "H$n"
            else -> p.take(3)
        }
    }

    // Holt das Detail (25-Sekunden-Cache). Fehlgeschlagene Abrufe werden nicht
    // gespeichert; falls möglich dient das letzte gute Ergebnis (weich bei Netzausfall).
    private val cache = HashMap<String, Pair<Long, Detail>>() // key → (ts, detail)
    // Bei solo-Ereignissen gibt es keinen Satz.
    fun sentence(g: SportData.Game): String {
        // Solo events get no sentence.
        if (g.solo) return ""
        // Non-numeric or missing scores give null, which yields an empty sentence unless an
        // earlier branch applies.
        val h = g.home.score?.toIntOrNull(); val a = g.away.score?.toIntOrNull()
        val sc = "${g.home.score ?: ""}:${g.away.score ?: ""}"
        return when {
            // Branch order matters: the status check and the state-0 start time both come before
            // any score comparison.
            statusKind(g) >= 3 -> statusText(g)
            g.state == 0 -> Lang.tr("Beginn: {0}").replace("{0}", dayTime(g.start))
            h == null || a == null -> ""
            // On a draw, state 1 uses the current-standing template; any other state uses the
            // final-result template.
            h == a -> if (g.state == 1) Lang.tr("Es steht {0} zwischen {1} und {2}.")
                .replace("{0}", sc).replace("{1}", g.home.name).replace("{2}", g.away.name) else
                Lang.tr("{0} und {1} trennen sich {2}.")
                    .replace("{0}", g.home.name).replace("{1}", g.away.name).replace("{2}", sc)
            else -> {
                // Scores are written winner first, e.g. home 1, away 3 gives the away team with
                // "3:1".
                val w = if (h > a) g.home else g.away; val l = if (h > a) g.away else g.home
                val wsc = if (h > a) "$h:$a" else "$a:$h"
                (if (g.state == 1) Lang.tr("{0} führt {1} gegen {2}.") else Lang.tr("{0} gewinnt {1} gegen {2}."))
                    .replace("{0}", w.name).replace("{1}", wsc).replace("{2}", l.name)
            }
        }
    }
    /**
     * Only leagues of kind 0 are fetched; any other kind returns null at once.
     */
    suspend fun fetch(l: SportData.League, g: SportData.Game): Detail? = withContext(Dispatchers.IO) {
        if (l.kind != 0) return@withContext null
        // Cache key combines league path and event id, so the same id under different leagues is
        // stored separately.
        val key = "${l.path}|${g.id}"
        val now = System.currentTimeMillis()
        // The map is read under its lock but the network call runs outside it, so concurrent calls
        // for one key can each fetch.
        val cached = synchronized(cache) { cache[key] }
        // A result younger than 25 seconds is returned without a request.
        if (cached != null && now - cached.first < 25_000) return@withContext cached.second
        // Any exception, including a parse failure on an empty body, returns the last cached
        // detail, or null when none exists.
        try {
            val url = "https://site.api.espn.com/apis/site/v2/sports/${l.path}/summary?event=${g.id}"
            Net.withTimeouts(8, 12).newCall(
                Request.Builder().url(url).header("User-Agent", "GALLERA-Stream").build()
            ).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext cached?.second
                // An unsuccessful HTTP status returns the stale cached detail before parsing and
                // is never stored.
                val d = parse(resp.body?.string().orEmpty(), g)
                synchronized(cache) {
                    // Once the map holds more than 80 entries it is emptied entirely before the
                    // new entry is stored.
                    if (cache.size > 80) cache.clear()
                    cache[key] = now to d
                }
                d
            }
        } catch (e: Exception) { cached?.second }
    }
}
