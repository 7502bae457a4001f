/*
 * Loads ESPN scoreboard JSON per league, turns it into Game objects according to the league's
 * kind, caches the results and finds live channel items whose titles name both sides of a game. A
 * call to fetch or fetchCurrent goes through load, which either returns a fresh cache entry or
 * downloads the feed and hands it to parse. parse dispatches to one parser per League.kind. Team
 * leagues are cached per day, while every other kind is cached once under "now" and filtered to
 * the requested day with onDay. Channel matching runs channelsFor, then matches, then the
 * normalized-key helpers, and its caches are shared state.
 */
package com.gallera.stream

import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared singleton state lives here: the scoreboard cache, the league logos, lastOk and the three
 * matching caches, so every caller sees the same data.
 */
object SportData {
    /**
     * These kind codes drive the parser choice in parse, the URL shape in urlFor and the per-day
     * versus "now" cache key in fetch, peek and hasData; anything that is not one of the special
     * kinds is handled as KIND_TEAM.
     */
    const val KIND_TEAM = 0    // klassische Heim/Gast-Mannschaften
    const val KIND_TENNIS = 1  // Spielerpaare, Runden, Satzstand
    const val KIND_RACE = 2    // Motorsport: Feld pro Session
    const val KIND_GOLF = 4    // Golf: ein Turnier mit Feld
    const val KIND_CRICKET = 5 // Cricket: eigener Header-Feed

    /**
     * A side of a game; for tennis and fights it carries one athlete, and for racing and golf an
     * all-empty instance fills home and away.
     */
    class Team(
        val name: String,
        val short: String,   // nutzbarer Display-Name ("FC Bayern")
        val abbr: String,    // "BAY"
        val logo: String?,
        val score: String?,
        val winner: Boolean,
        val record: String? = null,   // z.B. "22-4" / "3rd in NL West"
        val color: String? = null,    // ESPN-Teamfarbe
        val id: String = "",          // ESPN-Team-ID
    )

    /** Eine Zeile im Feld (Motorsport, Golf). */
    class Entrant(
        val pos: String,
        val name: String,
        val flag: String?,
        val value: String,
        val extra: String,
        val id: String = "",
    )

    /**
     * Ein Spiel. Für Mannschaftssportarten sind [home]/[away] die Teams,
     * für Tennis und Kampfsport die beiden Sportler. Bei Motorsport und Golf
     * bleiben [home]/[away] leer, das Feld steht in [field].
     */
    class Game(
        val id: String,
        val league: String,       // Name der Liga/des Turniers/der Serie
        val catName: String,   // "Fußball" / "Basketball" / …
        val start: Long,
        val state: Int,        // 0 = vor Beginn, 1 = läuft, 2 = beendet
        val detail: String,
        val home: Team,
        val away: Team,
        val statusName: String = "", // ESPN-type.name: STATUS_HALFTIME,
        // STATUS_DELAYED, STATUS_POSTPONED …
        val clock: String = "",      // Spielzeit, z.B. "67'" / "4th 2:31"
        val period: Int = 0,         // Halbzeit/Viertel/Satz/Runde
        val homeLines: List<String> = emptyList(), // Viertel-/Satzergebnisse je Zeile
        val awayLines: List<String> = emptyList(),
        val venue: String = "",
        val note: String = "",       // Zusatzinfo (Runde, Session, Hinweis …)
        val tv: String = "",         // Sender laut ESPN
        val group: String = "",      // Gruppe, z.B. Turnier · Runde
        val solo: Boolean = false,   // kein Matchup-Spiel (Motorsport, Golf) → nie IPTV-verlinkt
        val title: String = "",      // Veranstaltungsname
        val field: List<Entrant> = emptyList(),
        val end: Long = 0L,          // End-Zeit von Mehrtages-Veranstaltungen (Golf/Cricket), sonst 0
    ) {
        // Falls back to the league name when no grouping was parsed, as with team leagues, whose
        // parser never sets group.
        val groupName get() = group.ifBlank { league }
        // Identifies a game across refreshes; channelsFor uses it as the key of its channel cache,
        // so two leagues with the same event id do not collide.
        val key get() = "$league|$id"
    }

    /** ESPN-Session-Kürzel → deutsche Bezeichnung. */
    private val SESSION = mapOf(
        "FP1" to "1. Training", "FP2" to "2. Training", "FP3" to "3. Training",
        "Qual" to "Qualifying", "Race" to "Rennen",
        "SS" to "Sprint-Qualifying", "Sprint" to "Sprint",
    )

    /**
     * Maps ESPN's type.state onto the Game.state codes: "in" gives 1 and "post" gives 2, while
     * "pre", any other value, a missing field or a null type all give 0.
     */
    private fun stateOf(type: JSONObject?) = when (type?.optString("state")) {
        "in" -> 1; "post" -> 2; else -> 0
    }

    /**
     * Skips array entries that are not objects and turns a missing array into an empty list, so
     * the parsers can loop without null checks.
     */
    private fun objs(a: JSONArray?): List<JSONObject> {
        if (a == null) return emptyList()
        return (0 until a.length()).mapNotNull { a.optJSONObject(it) }
    }

    /**
     * Builds a team from an ESPN competitor; the name is displayName and the short name is
     * shortDisplayName, falling back to displayName when it is blank.
     */
    private fun team(c: JSONObject): Team {
        val t = c.optJSONObject("team")
        val disp = t?.optString("displayName") ?: ""
        val name = t?.optString("shortDisplayName").orEmpty()
            .ifBlank { disp }
        // The logo is the "logo" field first, then the href of the first "logos" entry, and null
        // if both are blank; a blank score becomes null so it can be told apart from "0".
        return Team(
            name = disp, short = name,
            abbr = t?.optString("abbreviation") ?: "",
            logo = t?.optString("logo")?.takeIf { it.isNotBlank() }
                ?: t?.optJSONArray("logos")?.optJSONObject(0)?.optString("href")
                    ?.takeIf { it.isNotBlank() },
            score = c.optString("score", "").ifBlank { null },
            winner = c.optBoolean("winner", false),
            record = c.optJSONArray("records")?.optJSONObject(0)
                ?.optString("summary")?.takeIf { it.isNotBlank() },
            color = t?.optString("color")?.takeIf { it.isNotBlank() },
            id = t?.optString("id") ?: "",
        )
    }

    /** Einzelsportler als "team": Name + Flagge, der Score wird übergeben. */
    private fun athlete(c: JSONObject, score: String?): Team {
        // Individual sports put the person under "athlete" or, failing that, "roster"; the id
        // comes from the competitor object, not from the athlete.
        val a = c.optJSONObject("athlete") ?: c.optJSONObject("roster")
        val name = a?.optString("displayName").orEmpty()
            .ifBlank { a?.optString("fullName").orEmpty() }
        return Team(
            name = name,
            short = a?.optString("shortName").orEmpty().ifBlank { name },
            abbr = "",
            logo = a?.optJSONObject("flag")?.optString("href")?.takeIf { it.isNotBlank() },
            score = score,
            winner = c.optBoolean("winner", false),
            record = c.optJSONArray("records")?.optJSONObject(0)
                ?.optString("summary")?.takeIf { it.isNotBlank() },
            id = c.optString("id"),
        )
    }

    /**
     * Keeps one entry per linescore, using "" for entries that are not objects, so index i still
     * means period or set i+1 for both sides.
     */
    private fun lines(c: JSONObject): List<String> {
        val arr = c.optJSONArray("linescores") ?: return emptyList()
        return (0 until arr.length()).map { arr.optJSONObject(it)?.optString("displayValue") ?: "" }
    }

    /**
     * Tries three UTC ISO patterns in order: minutes only, then seconds, then milliseconds. A
     * string with seconds fails the first pattern at the ':' where it expects 'Z' and is then read
     * by the second.
     */
    fun parseDate(s: String): Long {
        for (p in listOf("yyyy-MM-dd'T'HH:mm'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) {
            try {
                val sdf = SimpleDateFormat(p, Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // Returns epoch seconds, not milliseconds; a null parse result moves on to the
                // next pattern.
                return (sdf.parse(s)?.time ?: continue) / 1000
            } catch (_: Exception) {}
        }
        // An empty or unreadable date yields 0, which onDay then sees as a start in the distant
        // past.
        return 0L
    }

    // ===== Liga-Katalog =====

    class League(
        val name: String,
        val path: String,
        val catName: String,
        val sport: String = "soccer",
        val kind: Int = KIND_TEAM,
    )

    /**
     * The League.name values here must match the POPULAR names and are what Game.league stores,
     * since league() looks games back up by that name and takes the first match.
     */
    val LEAGUES = listOf(
        League("Bundesliga", "soccer/ger.1", "Fußball"),
        League("2. Bundesliga", "soccer/ger.2", "Fußball"),
        League("Premier League", "soccer/eng.1", "Fußball"),
        League("LaLiga", "soccer/esp.1", "Fußball"),
        League("Serie A", "soccer/ita.1", "Fußball"),
        League("Ligue 1", "soccer/fra.1", "Fußball"),
        League("Champions League", "soccer/uefa.champions", "Fußball"),
        League("Europa League", "soccer/uefa.europa", "Fußball"),
        League("NBA", "basketball/nba", "Basketball", "basketball"),
        League("NFL", "football/nfl", "American Football", "nfl"),
        League("College Football", "football/college-football", "American Football", "nfl"),
        League("NHL", "hockey/nhl", "Eishockey", "nhl"),
        League("MLB", "baseball/mlb", "Baseball", "mlb"),
        // Turniere: ESPN gruppiert nach Runde, Paare nach Spielern.
        League("ATP", "tennis/atp", "Tennis", "tennis", KIND_TENNIS),
        League("WTA", "tennis/wta", "Tennis", "tennis", KIND_TENNIS),
        // Motorsport: Feld pro Session, kein IPTV-Matching.
        League("Formel 1", "racing/f1", "Motorsport", "f1", KIND_RACE),
        // Kampfabende: Kämpfer-gegen-Kämpfer wie ein Spiel, nach Runde = period.
        League("UFC", "mma/ufc", "Kampfsport", "ufc", KIND_FIGHT),
        // Langzeit-Turniere: eine Event-Zeile mit Feld (wie Motorsport).
        League("PGA Tour", "golf/pga", "Golf", "golf", KIND_GOLF),
        // Cricket nutzt statt des Pfads den Header-Feed (siehe urlFor).
        League("Cricket", "cricket", "Rugby & Cricket", "cricket", KIND_CRICKET),
    )

    /**
     * Returns null for a name not in LEAGUES, and then sportOf gives "" and kindOf gives
     * KIND_TEAM.
     */
    fun league(name: String) = LEAGUES.find { it.name == name }

    fun leagueOf(g: Game) = league(g.league)

    class Sport(val key: String, val label: String)

    /** Sportarten-Filter. Key = [League.sport]. */
    val SPORTS = listOf(
        Sport("soccer", "Fußball"),
        Sport("basketball", "Basketball"),
        Sport("nfl", "NFL"),
        Sport("nhl", "NHL"),
        Sport("tennis", "Tennis"),
        Sport("f1", "Formel 1"),
        Sport("mlb", "MLB"),
        Sport("ufc", "UFC"),
        Sport("cricket", "Cricket"),
        Sport("golf", "Golf"),
    )

    /**
     * It is declared after LEAGUES uses it, which works because a const val is inlined at compile
     * time.
     */
    const val KIND_FIGHT = 3   // Kampfsport: Kämpfer-gegen-Kämpfer, Runden statt Perioden

    fun sportOf(g: Game): String = leagueOf(g)?.sport ?: ""
    fun kindOf(g: Game): Int = leagueOf(g)?.kind ?: KIND_TEAM
    /**
     * For a key with no SPORTS entry the key itself is shown as the label.
     */
    fun sportLabel(key: String) = SPORTS.find { it.key == key }?.label ?: key

    /** Standard-Auswahl: die großen Ligen. */
    val POPULAR = listOf(
        "Premier League", "Champions League", "Bundesliga", "LaLiga", "NBA", "NFL", "NHL", "MLB",
    )

    /** Logo je Liga – bestückt sich beim Abruf aus der Scoreboard-Antwort. */
    val leagueLogos = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** Datum als yyyyMMdd in [tz], um [dayOffset] Tage verschoben. */
    fun ymd(dayOffset: Int, tz: TimeZone, nowMs: Long = System.currentTimeMillis()): String {
        // The offset is applied in calendar days within tz, so an offset of -1 gives the previous
        // local day and Calendar.add carries over month and year ends.
        val c = Calendar.getInstance(tz)
        c.timeInMillis = nowMs
        c.add(Calendar.DAY_OF_YEAR, dayOffset)
        // Calendar.MONTH counts from 0, hence the +1, so month index 0 prints as "01".
        return String.format(Locale.US, "%04d%02d%02d", c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
    }

    // ===== Parser =====

    private fun rememberLogo(o: JSONObject, l: League) {
        // Stores the href of the first logo of the first league in leagueLogos under League.path;
        // feeds without that chain leave the map untouched.
        o.optJSONArray("leagues")?.optJSONObject(0)?.optJSONArray("logos")
            ?.optJSONObject(0)?.optString("href")
            ?.takeIf { it.isNotBlank() }?.let { leagueLogos[l.path] = it }
    }

    /**
     * JSONException comes only from reading the top-level object; the individual parsers catch
     * errors per entry and return whatever parsed.
     */
    @Throws(JSONException::class)
    fun parse(json: String, l: League): List<Game> {
        val o = JSONObject(json)
        rememberLogo(o, l)
        // KIND_TEAM and any unknown kind both go to parseTeams.
        return when (l.kind) {
            KIND_TENNIS -> parseTennis(o, l)
            KIND_RACE -> parseRace(o, l)
            KIND_FIGHT -> parseFight(o, l)
            KIND_GOLF -> parseGolf(o, l)
            KIND_CRICKET -> parseCricket(o, l)
            else -> parseTeams(o, l)
        }
    }

    private fun parseTeams(o: JSONObject, l: League): List<Game> {
        val out = mutableListOf<Game>()
        // Each event is wrapped in its own try, so one malformed event is dropped while the rest
        // are kept.
        val evs = o.optJSONArray("events") ?: return out
        for (i in 0 until evs.length()) {
            try {
                val ev = evs.optJSONObject(i) ?: continue
                // Only the first competition of an event is read.
                val comp = ev.optJSONArray("competitions")?.optJSONObject(0) ?: continue
                val cs = objs(comp.optJSONArray("competitors"))
                // Games lacking either a "home" or an "away" competitor are skipped rather than
                // guessed.
                val h = cs.find { it.optString("homeAway") == "home" } ?: continue
                val a = cs.find { it.optString("homeAway") == "away" } ?: continue
                val st = ev.optJSONObject("status")
                val t = st?.optJSONObject("type")
                // The channel is the first name of the first broadcast entry, or "" when there is
                // none.
                val tv = comp.optJSONArray("broadcasts")?.optJSONObject(0)
                    ?.optJSONArray("names")?.optString(0).orEmpty()
                out.add(
                    Game(
                        id = ev.optString("id", i.toString()),
                        league = l.name, catName = l.catName,
                        start = parseDate(ev.optString("date")),
                        state = stateOf(t), detail = t?.optString("shortDetail").orEmpty(),
                        home = team(h), away = team(a),
                        statusName = t?.optString("name").orEmpty(),
                        clock = st?.optString("displayClock").orEmpty(),
                        period = st?.optInt("period", 0) ?: 0,
                        homeLines = lines(h), awayLines = lines(a),
                        venue = comp.optJSONObject("venue")?.optString("fullName").orEmpty(),
                        note = comp.optJSONArray("notes")?.optJSONObject(0)?.optString("headline").orEmpty(),
                        tv = tv,
                    )
                )
            } catch (_: Exception) { /* kaputter Eintrag, Rest behalten */ }
        }
        return out
    }

    /**
     * Tennis: events → groupings → competitions. Nur Matches mit zwei
     * Spielernamen werden übernommen.
     */
    private fun parseTennis(o: JSONObject, l: League): List<Game> {
        // Walks events, then groupings, then competitions, with the grouping's displayName as the
        // round label appended to the event name in group.
        val out = mutableListOf<Game>()
        for (ev in objs(o.optJSONArray("events"))) {
            for (grp in objs(ev.optJSONArray("groupings"))) {
                val round = grp.optJSONObject("grouping")?.optString("displayName").orEmpty()
                for (comp in objs(grp.optJSONArray("competitions"))) {
                    try {
                        // Competitors are ordered by "order" and the first two become home and
                        // away; a third or later competitor is ignored.
                        val cs = objs(comp.optJSONArray("competitors"))
                            .sortedBy { it.optInt("order", 0) }
                        if (cs.size < 2) continue
                        val st = comp.optJSONObject("status")
                        val t = st?.optJSONObject("type")
                        val state = stateOf(t)
                        // Before the start (state 0) no score is shown; after that the score is
                        // the number of sets won, for example "2" for a player with two linescores
                        // flagged as winner.
                        val h = athlete(cs[0], if (state == 0) null else tennisSets(cs[0]).toString())
                        val a = athlete(cs[1], if (state == 0) null else tennisSets(cs[1]).toString())
                        // Matches with a blank player name on either side are dropped.
                        if (h.name.isBlank() || a.name.isBlank()) continue
                        out.add(Game(
                            id = comp.optString("id"), league = l.name, catName = l.catName,
                            start = parseDate(comp.optString("date")),
                            state = state, detail = t?.optString("shortDetail").orEmpty(),
                            home = h, away = a,
                            statusName = t?.optString("name").orEmpty(),
                            period = st?.optInt("period", 0) ?: 0,
                            homeLines = tennisGames(cs[0]), awayLines = tennisGames(cs[1]),
                            venue = listOf(
                                comp.optJSONObject("venue")?.optString("fullName").orEmpty(),
                                comp.optJSONObject("venue")?.optString("court").orEmpty(),
                            ).filter { it.isNotBlank() }.joinToString(" · "),
                            note = comp.optJSONObject("round")?.optString("displayName").orEmpty(),
                            group = ev.optString("name") + if (round.isNotBlank()) " · $round" else "",
                        ))
                    } catch (_: Exception) {}
                }
            }
        }
        return out
    }

    /** Anzahl gewonnener Sätze. */
    private fun tennisSets(c: JSONObject) = objs(c.optJSONArray("linescores")).count { it.optBoolean("winner") }

    /** Spiele je Satz, ggf. mit Tiebreak-Punkten in Klammern. */
    private fun tennisGames(c: JSONObject) = objs(c.optJSONArray("linescores")).map { l ->
        val v = l.opt("value")
        // A numeric value is printed as an integer, so 6.0 becomes "6"; otherwise the displayValue
        // string is used as it is.
        val g = if (v is Number) v.toInt().toString() else l.optString("displayValue")
        // The -1 default marks "no tiebreak", so value 7 with tiebreak 5 gives "7(5)" and value 6
        // without a tiebreak gives "6".
        val tb = l.optInt("tiebreak", -1)
        if (tb >= 0) "$g($tb)" else g
    }

    /**
     * Motorsport: events → competitions (Sessions). Das Feld steht in
     * [Game.field], [Game.home]/[Game.away] bleiben leer.
     */
    private fun parseRace(o: JSONObject, l: League): List<Game> {
        val out = mutableListOf<Game>()
        for (ev in objs(o.optJSONArray("events"))) {
            // Each event is one race weekend; each of its competitions becomes its own Game, one
            // per session, all sharing the circuit as venue.
            val circuit = ev.optJSONObject("circuit")?.optString("fullName").orEmpty()
            for (c in objs(ev.optJSONArray("competitions"))) {
                try {
                    val st = c.optJSONObject("status")
                    val t = st?.optJSONObject("type")
                    // The session abbreviation is looked up in SESSION for the note; an unknown
                    // abbreviation such as a new session type is shown raw.
                    val sess = c.optJSONObject("type")?.optString("abbreviation").orEmpty()
                    val cs = objs(c.optJSONArray("competitors"))
                        .sortedBy { it.optInt("order", 0) }
                    // Entrants keep the "order" sort; a position of 0 or less prints as an empty
                    // string, and entrants without a name are dropped after mapping.
                    val field = cs.map { co ->
                        val ath = co.optJSONObject("athlete")
                        Entrant(
                            pos = co.optInt("order", 0).takeIf { it > 0 }?.toString() ?: "",
                            name = ath?.optString("displayName").orEmpty()
                                .ifBlank { ath?.optString("fullName").orEmpty() },
                            flag = ath?.optJSONObject("flag")?.optString("href")?.takeIf { it.isNotBlank() },
                            value = "",
                            extra = "",
                            id = co.optString("id"),
                        )
                    }.filter { it.name.isNotBlank() }
                    // home and away share one empty Team, because solo games are never matched
                    // against channel titles.
                    val none = Team("", "", "", null, null, false)
                    out.add(Game(
                        id = c.optString("id").ifBlank { ev.optString("id") + sess },
                        league = l.name, catName = l.catName,
                        start = parseDate(c.optString("date")),
                        state = stateOf(t), detail = t?.optString("shortDetail").orEmpty(),
                        home = none,
                        away = none,
                        statusName = t?.optString("name").orEmpty(),
                        venue = circuit,
                        note = SESSION[sess] ?: sess,
                        tv = c.optJSONArray("broadcasts")?.optJSONObject(0)
                            ?.optJSONArray("names")?.optString(0).orEmpty(),
                        group = ev.optString("name"),
                        solo = true, title = ev.optString("name"),
                        field = field,
                    ))
                } catch (_: Exception) {}
            }
        }
        return out
    }

    /** Cricket: Header-Feed, sports → leagues → events. summary ist der
     *  Klartext-Status, die Liga landet in [Game.group]. */
    private fun parseCricket(o: JSONObject, l: League): List<Game> {
        val out = mutableListOf<Game>()
        // The cricket header feed nests sports, then leagues, then events, and the league name
        // becomes group.
        for (root in objs(o.optJSONArray("sports"))) {
        for (lg in objs(root.optJSONArray("leagues"))) {
        val format = lg.optString("name")
        for (ev in objs(lg.optJSONArray("events"))) {
        try {
            val cs = objs(ev.optJSONArray("competitors"))
            if (cs.size < 2) continue
            // Home is the competitor marked "home", or else the first one; away is the one marked
            // "away" that is not the same object, or else the first other competitor, which exists
            // because at least two are present.
            val h = cs.firstOrNull { it.optString("homeAway") == "home" } ?: cs[0]
            val a = cs.firstOrNull { it.optString("homeAway") == "away" && it !== h }
                ?: cs.first { it !== h }
            val fs = ev.optJSONObject("fullStatus")
            // State comes from the event's plain "status" string rather than stateOf: "in" gives
            // 1, "post" gives 2, and anything else gives 0.
            val live = ev.optString("status") == "in"
            val post = ev.optString("status") == "post"
            var summary = fs?.optString("summary").orEmpty()
                .ifBlank { ev.optString("summary") }
            // The summary from fullStatus, or else from the event, is cleared for games that have
            // not started.
            if (!live && !post) summary = ""   // vor Beginn kein Status
            // This local team() reads the flat competitor object of this feed and shadows the ESPN
            // team() above.
            fun team(c: JSONObject): Team {
                return Team(
                    name = c.optString("displayName"),
                    short = c.optString("displayName"),
                    abbr = c.optString("abbreviation"),
                    logo = c.optString("logo").ifBlank { null },
                    score = c.optString("score").ifBlank { null },
                    winner = c.optBoolean("winner", false),
                    record = null,
                    color = null, id = c.optString("id"),
                )
            }
            out.add(Game(
                id = ev.optString("id"), league = l.name, catName = l.catName,
                start = parseDate(ev.optString("date")),
                state = when { live -> 1; post -> 2; else -> 0 },
                detail = summary,
                home = team(h), away = team(a),
                statusName = fs?.optJSONObject("type")?.optString("name").orEmpty(),
                venue = ev.optString("location"),
                note = ev.optString("description"),
                period = ev.optInt("period", 0),
                group = format,
                end = parseDate(ev.optString("endDate")),
            ))
        } catch (_: Exception) {}
        }}}
        return out
    }

    /** Kampfsport: jeder Kampf ein Game, Kämpfer nach ihrer Reihenfolge. */
    private fun parseFight(o: JSONObject, l: League): List<Game> {
        // Each competition of a card is one bout, with the card's name as group.
        val out = mutableListOf<Game>()
        for (ev in objs(o.optJSONArray("events"))) {
        for (c in objs(ev.optJSONArray("competitions"))) {
        try {
            val cs = objs(c.optJSONArray("competitors"))
                .sortedBy { it.optInt("order", 0) }
            if (cs.size < 2) continue
            val st = c.optJSONObject("status")
            val t = st?.optJSONObject("type")
            val state = stateOf(t)
            val period = st?.optInt("period", 0) ?: 0
            val clock = st?.optString("displayClock").orEmpty()
            // For a finished bout with a known round the detail is rebuilt, so round 3 at clock
            // "4:12" gives "R3 4:12", and an empty clock trims to "R3"; otherwise the feed's
            // shortDetail is used.
            val detail = if (state == 2 && period > 0)
                "R$period $clock".trim()
            else t?.optString("shortDetail").orEmpty()
            // No score is passed, so fighters never show a score.
            val h = athlete(cs[0], null); val a = athlete(cs[1], null)
            if (h.name.isBlank() || a.name.isBlank()) continue
            out.add(Game(
                id = c.optString("id"), league = l.name, catName = l.catName,
                start = parseDate(c.optString("date").ifBlank { ev.optString("date") }),
                state = state, detail = detail,
                home = h, away = a,
                statusName = t?.optString("name").orEmpty(),
                clock = clock, period = period,
                venue = c.optJSONObject("venue")?.optString("fullName").orEmpty(),
                note = c.optJSONObject("type")?.optString("abbreviation").orEmpty(),
                tv = c.optString("broadcast"),
                group = ev.optString("name"),
            ))
        } catch (_: Exception) {}
        }}
        return out
    }

    /** Ein Golf-Turnier = ein Game; die ersten 150 des Felds stehen in [field]. */
    private fun parseGolf(o: JSONObject, l: League): List<Game> {
        val out = mutableListOf<Game>()
        for (ev in objs(o.optJSONArray("events"))) {
            try {
                // A tournament without a competition is skipped; status is taken from the
                // competition when present, else from the event.
                val comp = ev.optJSONArray("competitions")?.optJSONObject(0) ?: continue
                val st = comp.optJSONObject("status") ?: ev.optJSONObject("status")
                val t = st?.optJSONObject("type")
                // The field is capped at the first 150 competitors after sorting by "order".
                val cs = objs(comp.optJSONArray("competitors"))
                    .sortedBy { it.optInt("order", 0) }
                    .take(150)
                val field = cs.map { co ->
                    val ath = co.optJSONObject("athlete")
                    // Only linescores with a displayValue count, so rounds not yet played do not
                    // end up as the latest round.
                    val ls = objs(co.optJSONArray("linescores"))
                        .filter { it.optString("displayValue").isNotBlank() }
                    val last = ls.lastOrNull()
                    Entrant(
                        pos = co.optInt("order", 0).takeIf { it > 0 }?.toString() ?: "",
                        name = ath?.optString("displayName").orEmpty()
                            .ifBlank { ath?.optString("fullName").orEmpty() },
                        flag = ath?.optJSONObject("flag")?.optString("href")?.takeIf { it.isNotBlank() },
                        value = co.optString("score"),
                        extra = if (last != null) "R${last.optInt("period", ls.size)} " +
                            last.optString("displayValue") else "",
                        id = co.optString("id"),
                    )
                }.filter { it.name.isNotBlank() }
                // As for racing, empty sides plus solo = true keep tournaments out of channel
                // matching.
                val none = Team("", "", "", null, null, false)
                out.add(Game(
                    id = ev.optString("id"), league = l.name, catName = l.catName,
                    start = parseDate(ev.optString("date")),
                    state = stateOf(t), detail = t?.optString("detail").orEmpty(),
                    home = none,
                    away = none,
                    statusName = t?.optString("name").orEmpty(),
                    period = st?.optInt("period", 0) ?: 0,
                    venue = comp.optJSONObject("venue")?.optString("fullName").orEmpty(),
                    group = ev.optString("name"),
                    solo = true, title = ev.optString("name"), field = field,
                    end = parseDate(ev.optString("endDate")),
                ))
            } catch (_: Exception) {}
        }
        return out
    }

    /**
     * Only KIND_TEAM URLs carry the dates parameter; other kinds load the current scoreboard,
     * which fetch narrows to the day afterwards.
     */
    private fun urlFor(l: League, ymd: String) = when (l.kind) {
        // Cricket: Header-Feed statt Tages-Scoreboard.
        KIND_CRICKET -> "https://site.web.api.espn.com/apis/v2/scoreboard/header?sport=cricket"
        else -> "https://site.api.espn.com/apis/site/v2/sports/${l.path}/scoreboard" +
            // Nur Mannschaftsligen werden per dates auf den Tag begrenzt.
            if (l.kind == KIND_TEAM) "?dates=$ymd" else ""
    }

    /** Liegt die Veranstaltung (Start bis Ende, ohne Ende nur Start) am Tag [ymd]? */
    fun onDay(g: Game, ymd: String, tz: TimeZone): Boolean {
        // An event lies on the day when it starts before the day ends and finishes at or after the
        // day starts; with from=1000 and to=87400, a start of 500 with an end of 2000 counts, but
        // a start of 500 with no end does not.
        val (from, to) = dayRange(ymd, tz)
        // An end of 0 or one not after the start is replaced by the start, making single-time
        // events a point in time.
        val end = if (g.end > g.start) g.end else g.start
        return g.start < to && end >= from
    }

    /** Tag als Epoch-Sekunden-Bereich in [tz]. */
    fun dayRange(ymd: String, tz: TimeZone): Pair<Long, Long> {
        // The day starts at local midnight in tz, and to is exactly 86400 seconds later.
        val fmt = SimpleDateFormat("yyyyMMdd", Locale.US)
        fmt.timeZone = tz
        // An unparsable ymd is not guarded: parse throws instead of returning null, so the 0
        // fallback is not reached in that case.
        val from = (fmt.parse(ymd)?.time ?: 0) / 1000
        return from to (from + 86400)
    }

    /**
     * Spiele eines Tages. Mannschaftsligen werden tageweise abgerufen,
     * alle anderen Ligen einmal und danach auf den Tag gefiltert.
     */
    suspend fun fetch(l: League, ymd: String, maxAgeMs: Long = 40_000): List<Game> =
        withContext(Dispatchers.IO) {
            // Team leagues use one cache entry per day; every other kind shares a single "now"
            // entry with fetchCurrent, so browsing days does not re-download it.
            val daily = l.kind == KIND_TEAM
            val key = l.path + "|" + if (daily) ymd else "now"
            val games = load(l, key, ymd, maxAgeMs)
            // The day filter uses the zone from General.zone() and runs on each call, even on a
            // cache hit.
            if (daily) games else games.filter { onDay(it, ymd, General.zone()) }
        }

    /** Cache-Treffer ohne Netzabruf. */
    fun peek(l: League, ymd: String): List<Game>? {
        // Builds the same key as fetch, but returns the cached entry whatever its age and never
        // touches the network.
        val daily = l.kind == KIND_TEAM
        val key = l.path + "|" + if (daily) ymd else "now"
        // A null result means nothing has been loaded yet under that key, which is different from
        // an empty list of games.
        val hit = synchronized(cache) { cache[key] } ?: return null
        return if (daily) hit.second else hit.second.filter { onDay(it, ymd, General.zone()) }
    }

    /** Der aktuelle Stand einer Liga ohne Tagesfilter. */
    suspend fun fetchCurrent(l: League, maxAgeMs: Long = 40_000): List<Game> =
        withContext(Dispatchers.IO) { load(l, l.path + "|now", "", maxAgeMs) }

    /**
     * Ein Abruf mit Cache unter [key]. Schlägt er fehl, bleibt der letzte
     * Stand aus dem Cache (oder eine leere Liste).
     */
    internal fun load(l: League, key: String, ymd: String, maxAgeMs: Long): List<Game> {
        // Timestamps are wall-clock milliseconds, and an entry counts as fresh while it is younger
        // than maxAgeMs, which is 40 s by default.
        val now = System.currentTimeMillis()
        val hit = synchronized(cache) { cache[key] }
        if (hit != null && now - hit.first < maxAgeMs) {
            return hit.second
        }
        return try {
            // A failed download does not update the entry's timestamp, so the next call tries
            // again instead of waiting out maxAgeMs.
            val req = Request.Builder().url(urlFor(l, ymd))
                .header("User-Agent", "GALLERA-Stream").build()
            // Requests use timeouts of 8 and 12 via Net.withTimeouts; use closes the response on
            // every path.
            Net.withTimeouts(8, 12).newCall(req).execute().use { r ->
                if (!r.isSuccessful) { lastOk = false; hit?.second ?: emptyList() }
                else {
                    // A parse error thrown here skips the cache update and ends in the catch
                    // below, so a broken response never replaces good data.
                    val games = parse(r.body?.string().orEmpty(), l)
                    synchronized(cache) {
                        // With more than 300 keys the whole cache is emptied before the new entry
                        // goes in, so growth is bounded at the cost of refetching everything.
                        if (cache.size > 300) cache.clear()
                        cache[key] = now to games
                    }
                    lastOk = true
                    games
                }
            }
        } catch (_: Exception) {
            // Network and parse failures behave alike: lastOk turns false and the last cached
            // list, or an empty one, is returned.
            lastOk = false
            hit?.second ?: emptyList()
        }
    }

    /** Ob der letzte Abruf erfolgreich war. */
    @Volatile
    var lastOk: Boolean = true

    /**
     * A plain HashMap, so every access goes through synchronized(cache); each value pairs its
     * fetch time in ms with the parsed games.
     */
    private val cache = HashMap<String, Pair<Long, List<Game>>>()

    /** Liegt für Liga und Tag schon etwas im Cache? */
    fun hasData(l: League, ymd: String): Boolean {
        // Uses the same key rule as fetch: "now" for any kind other than KIND_TEAM.
        val k = l.path + "|" + if (l.kind != KIND_TEAM) "now" else ymd
        return synchronized(cache) { k in cache }
    }

    /**
     * These are compiled once for norm; RX_MARKS removes the combining marks that NFD splits off
     * letters, so "Südwest-Ost!" becomes "sudwest ost".
     */
    private val RX_MARKS = Regex("\\p{M}+")
    private val RX_NONALNUM = Regex("[^a-z0-9 ]")
    private val RX_SPACES = Regex("\\s+")

    /**
     * Normiert Namen und Kanaltitel: Kleinbuchstaben, ohne Diakritika und
     * Sonderzeichen, einfache Leerzeichen.
     */
    fun norm(s: String) = Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD)
        .replace(RX_MARKS, "")
        .replace(RX_NONALNUM, " ").replace(RX_SPACES, " ").trim()

    // Normierte Texte cachen; bei zu vielen Einträgen wird geleert.
    private val normCache = java.util.concurrent.ConcurrentHashMap<String, String>()
    /**
     * Returns the cached form when present; otherwise the map is cleared once it exceeds 30,000
     * entries, and the new value is then stored.
     */
    fun normCached(s: String): String {
        normCache[s]?.let { return it }
        if (normCache.size > 30_000) normCache.clear()
        val n = norm(s); normCache[s] = n; return n
    }

    // keys(Team) je Team-Identität cachen.
    private val keysCache = java.util.concurrent.ConcurrentHashMap<String, List<String>>()
    /**
     * The cache key combines id, name and short name, so teams that share an id but have different
     * names get separate entries.
     */
    fun keysCached(t: Team): List<String> {
        val id = t.id + "|" + t.name + "|" + t.short
        return keysCache.getOrPut(id) {
            // The size check runs only when a key is missing; above 5,000 entries the map is
            // cleared before the new list is stored.
            if (keysCache.size > 5_000) keysCache.clear()
            keys(t)
        }
    }
    /**
     * Maps Game.key to a signature of the channel list plus the matches found; it is a plain
     * HashMap and is only touched inside synchronized blocks.
     */
    private val chanCache = HashMap<String, Pair<Int, List<Item>>>()

    /** Zu allgemeine Wörter, die allein kein Team kennzeichnen. */
    val GENERIC = setOf(
        "fc", "sc", "real", "club", "city", "united", "borussia", "athletic",
        "atletico", "sporting", "inter", "new", "los", "san", "the",
    )

    /**
     * Schnipsel, über die ein Team in einem Kanaltitel auffindbar ist:
     * Kurz- und Vollname sowie das erste und letzte Wort des Namens, wenn
     * es lang genug und nicht zu allgemein ist.
     */
    fun keys(t: Team): List<String> {
        // Example: name "Real Springfield Rovers" with short "Rovers" gives "rovers" and "real
        // springfield rovers"; the last word "rovers" is a duplicate, and the first word "real" is
        // under five letters and generic.
        val out = ArrayList<String>()
        val short = norm(t.short)
        val full = norm(t.name)
        out.add(short)
        out.add(full)
        // First and last words are added only with at least five letters and not in GENERIC, so
        // single words like "united" never identify a team alone.
        val last = full.split(" ").lastOrNull() ?: ""
        if (last.length >= 5 && last !in GENERIC) out.add(last)
        val first = full.split(" ").firstOrNull() ?: ""
        if (first.length >= 5 && first !in GENERIC) out.add(first)
        // Keys shorter than three characters are dropped, which also removes empty names;
        // duplicates go in order of first appearance.
        return out.filter { it.length >= 3 }.distinct()
    }

    /** Kommt [key] als ganze Wortfolge in [text] vor? */
    fun has(text: String, key: String) = " $text ".contains(" $key ")

    /** Beide Teams müssen im Titel vorkommen; Solo-Veranstaltungen nie. */
    fun matches(g: Game, text: String): Boolean {
        // Both sides need a hit; one matching team is not enough, so a title naming one club
        // against a different opponent is rejected.
        if (g.solo) return false
        val t = normCached(text)
        return keysCached(g.home).any { has(t, it) } && keysCached(g.away).any { has(t, it) }
    }

    /** Live-Kanäle zum Spiel; gecacht je Spiel und Stand der Kanalliste. */
    fun channelsFor(g: Game, live: List<Item>): List<Item> {
        val key = g.key
        // The signature is the list's identity hash combined with its size, so passing a new list
        // instance or a list of different length invalidates the cached result.
        val sig = System.identityHashCode(live) * 31 + live.size
        synchronized(chanCache) {
            // A cached result is reused only when the signature matches; the filtering happens
            // outside the lock, so two threads may compute the same game at once.
            chanCache[key]?.let { if (it.first == sig) return it.second }
        }
        val found = live.filter { matches(g, it.title) }
        synchronized(chanCache) {
            // More than 600 cached games clear the whole map before storing, like the other caches
            // here.
            if (chanCache.size > 600) chanCache.clear()
            chanCache[key] = sig to found
        }
        return found
    }
}
