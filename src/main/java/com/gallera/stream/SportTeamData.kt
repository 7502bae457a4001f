/*
 * Loads one team's detail from the ESPN site API and turns it into a Detail for display. fetch
 * first checks a cache keyed by league path and team id. On a miss it requests the team, schedule,
 * roster and statistics, plus a fixture schedule for soccer leagues, in parallel. games and
 * gameTeam turn event lists into SportData.Game values, and fetch itself flattens record stats,
 * roster and stat categories. The cache map is shared by every call and is only touched inside
 * synchronized blocks, because fetch runs on the IO dispatcher.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

// ESPN takım detayı (kadro, sıralama özeti, son ve sonraki maçlar,
// istatistikler): site.api.espn.com .../teams/{id}[+/schedule,/roster,/statistics].
// 2 dk bellek önbelleği.
object SportTeamData {
    /**
     * rank and points are empty strings when the record lacks them; last and next each hold at
     * most 20 games.
     */
    class Detail(val record: String, val standing: String, val rank: String,
                 val points: String, val wld: String,
                 val last: List<SportData.Game>, val next: List<SportData.Game>,
                 val roster: List<Person>, val coach: String,
                 val stats: List<StatGroup>, val venue: String)
    /**
     * extra joins the non-blank height, weight, age and citizenship with " · "; photo is null when
     * there is no headshot href.
     */
    class Person(val name: String, val jersey: String, val pos: String,
                 val extra: String, val id: String, val photo: String?)
    /**
     * Holds only categories that keep at least one pair, with at most 14 non-blank label/value
     * pairs.
     */
    class StatGroup(val title: String, val stats: List<Pair<String, String>>)

    // anahtar: "lig yolu|takım id" → (alınma zamanı, detay)
    private val cache = HashMap<String, Pair<Long, Detail>>()

    /**
     * score may be an object carrying displayValue or a plain value, so {"score":"2"} gives "2",
     * while {"score":{"displayValue":""}} gives null.
     */
    private fun scoreOf(c: JSONObject): String? {
        val s = when (val sc = c.opt("score")) {
            is JSONObject -> sc.optString("displayValue")
            null -> null
            else -> sc.toString()
        }
        return s?.takeIf { it.isNotBlank() }
    }

    /**
     * A game with state 0 gets no score; a blank short name falls back to the long name, and
     * winner is set only when the field is literally true.
     */
    private fun gameTeam(state: Int, c: JSONObject?): SportData.Team {
        val t = c?.optJSONObject("team")
        val long = t?.optString("displayName").orEmpty()
        val short = t?.optString("shortDisplayName").orEmpty().ifBlank { long }
        return SportData.Team(long, short,
            t?.optString("abbreviation").orEmpty(), Json.logo(t),
            if (state == 0 || c == null) null else scoreOf(c),
            c?.optBoolean("winner") == true, null,
            t?.optString("color")?.takeIf { it.isNotBlank() }, t?.optString("id").orEmpty())
    }

    // ESPN takım etkinlik listelerini ortak forma dönüştürür (durum: in=1,
    // post=2, diğerleri 0; ev sahibi ya da deplasman takımı eksik olanlar
    // atlanır). events'li her ESPN dosyasında (schedule, fixture) çalışır.
    private fun games(s: JSONObject?, l: SportData.League): List<SportData.Game> {
        // Events without a first competition are dropped rather than failing the whole list.
        return Json.objs(s?.optJSONArray("events")).mapNotNull { e ->
            val c = e.optJSONArray("competitions")?.optJSONObject(0)
                ?: return@mapNotNull null
            val st = Json.objs(c.optJSONArray("competitors"))
            val stObj = c.optJSONObject("status")?.optJSONObject("type")
            val state = when (stObj?.optString("state")) {
                "in" -> 1; "post" -> 2; else -> 0
            }
            // If several competitors claim the same side, the first one wins.
            val hc = st.firstOrNull { it.optString("homeAway") == "home" }
            val ac = st.firstOrNull { it.optString("homeAway") == "away" }
            if (hc == null || ac == null) return@mapNotNull null
            SportData.Game(
                e.optString("id"), l.name, l.catName,
                SportData.parseDate(e.optString("date")), state,
                stObj?.optString("shortDetail").orEmpty(),
                gameTeam(state, hc), gameTeam(state, ac),
                stObj?.optString("name").orEmpty(),
                venue = c.optJSONObject("venue")?.optString("fullName").orEmpty()
            )
        }
    }

    /**
     * Fresh cache entries are returned without any network call; if every request fails, any stale
     * entry is returned instead, or null if there is none.
     */
    suspend fun fetch(l: SportData.League, t: SportData.Team): Detail? = withContext(Dispatchers.IO) {
        val key = "${l.path}|${t.id}"
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[key] }
        // 120_000 ms is two minutes, so an entry 119 s old is served and one 120 s old is
        // refetched.
        if (cached != null && now - cached.first < 120_000L) return@withContext cached.second
        val base = "https://site.api.espn.com/apis/site/v2/sports/${l.path}/teams/${t.id}"
        // Beş isteği paralel çek; fixture yalnızca futbol liglerinde istenir
        // (boş adres → null).
        val soccer = l.path.startsWith("soccer/")
        // awaitAll keeps list order, and the code below relies on it: r[0] is the team, r[1] the
        // schedule, r[2] the roster, r[3] the statistics and r[4] the fixture.
        val r = coroutineScope {
            listOf(base, "$base/schedule", "$base/roster", "$base/statistics",
                if (soccer) "$base/schedule?fixture=true" else "")
                .map { u -> async { if (u.isBlank()) null else Json.get(u) } }
                .awaitAll()
        }
        // hiçbir yanıt gelmediyse varsa eski önbellek kaydına dön
        if (r.all { it == null }) return@withContext cached?.second
        val teamObj = r.getOrNull(0)?.optJSONObject("team")
        val rec = teamObj?.optJSONObject("record")?.optJSONArray("items")
            ?.optJSONObject(0)
        val rv = HashMap<String, String>()
        Json.objs(rec?.optJSONArray("stats")).forEach { st ->
            val num = st.optDouble("value", Double.NaN)
            if (!num.isNaN()) rv[st.optString("name")] =
                if (num == kotlin.math.floor(num)) num.toLong().toString()
                else num.toString()
        }
        // With wins 10, ties 3 and losses 2 in a soccer league this yields three parts joined by "
        // · "; ties appear only for soccer, and missing stats are skipped.
        val wld = listOfNotNull(rv["wins"]?.let { "$it ${Lang.tr("S")}" },
            rv["ties"]?.takeIf { soccer }?.let { "$it ${Lang.tr("U")}" },
            rv["losses"]?.let { "$it ${Lang.tr("N")}" }).joinToString(" · ")
        // Schedule and fixture can list the same event, and distinctBy keeps the schedule copy.
        val last = (games(r.getOrNull(1), l) + games(r.getOrNull(4), l)).distinctBy { it.id }
        // kadro: /roster position-gruplu ({items:[...]}) ya da düz liste
        // gelebilir — ikisini de çözümle.
        val roster = ArrayList<Person>()
        fun addPerson(a: JSONObject) {
            val name = a.optString("displayName").ifBlank { a.optString("fullName") }
            if (name.isBlank()) return
            // An age of "0" is treated as unknown.
            val age = a.optString("age").takeIf { it.isNotBlank() && it != "0" }
                ?.let { "$it ${Lang.tr("J.")}" }.orEmpty()
            val extra = listOf(a.optString("displayHeight"),
                a.optString("displayWeight"), age,
                a.optString("citizenship")).filter { it.isNotBlank() }.joinToString(" · ")
            roster += Person(name, a.optString("jersey"),
                a.optJSONObject("position")?.optString("abbreviation").orEmpty(),
                extra, a.optString("id"), a.optJSONObject("headshot")?.optString("href")
                    ?.takeIf { it.isNotBlank() })
        }
        Json.objs(r.getOrNull(2)?.optJSONArray("athletes")).forEach { a ->
            val items = a.optJSONArray("items")
            if (items != null) Json.objs(items).forEach { addPerson(it) }
            else addPerson(a)
        }
        // Only the first coach is used, and trim drops the stray space when one name part is
        // blank.
        val coach = r.getOrNull(2)?.optJSONArray("coach")?.optJSONObject(0)
            ?.let { "${it.optString("firstName")} ${it.optString("lastName")}".trim() }.orEmpty()
        // istatistik kategorileri → başlık + en fazla 14 dolu değer
        val stats = Json.objs(r.getOrNull(3)?.optJSONObject("results")
            ?.optJSONObject("stats")?.optJSONArray("categories")).map { cat ->
            StatGroup(cat.optString("displayName"),
                Json.objs(cat.optJSONArray("stats")).map {
                    it.optString("displayName") to it.optString("displayValue")
                }.filter { (k, v) -> k.isNotBlank() && v.isNotBlank() }.take(14))
        }.filter { it.stats.isNotEmpty() }
        // Finished games (state 2) go to last, newest first; live and upcoming games go to next,
        // soonest first.
        val res = Detail(rec?.optString("summary").orEmpty(),
            teamObj?.optString("standingSummary").orEmpty(),
            rv["rank"] ?: "", rv["points"] ?: "", wld, last.filter { it.state == 2 }
                .sortedByDescending { it.start }.take(20),
            last.filter { it.state != 2 }.sortedBy { it.start }.take(20), roster, coach,
            stats, teamObj?.optJSONObject("franchise")?.optJSONObject("venue")?.optString("fullName").orEmpty())
        // The cache is bounded by clearing it entirely once it exceeds 60 entries, before the new
        // entry is stored.
        synchronized(cache) { if (cache.size > 60) cache.clear(); cache[key] = now to res }
        res
    }
}
