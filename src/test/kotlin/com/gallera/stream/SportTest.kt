/*
 * Checks how SportData parses scoreboard JSON for team sports, tennis and racing, how SportLogic
 * and SportWatch match a game to live channels through guide entries and channel names, how
 * HubCtx.watch chooses between playing a channel and opening a watch page, and how SportStandings
 * orders table rows. Every input is built inline with the lg and team helpers, so no server is
 * involved. The second test writes the shared SportWatch.slots and empties it again before its
 * last watch call, and the final assertion depends on that order.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SportTest {
    /**
     * The !! makes a test fail at once if SportData knows no league of that display name.
     */
    private fun lg(name: String) = SportData.league(name)!!
    /**
     * Builds one competitor; abbreviation is the name's first three characters and id is the name
     * itself, so "Bayern Munich" gets "Bay".
     */
    private fun team(home: String, name: String, score: String) =
        """{"homeAway":"$home","score":"$score","team":{"displayName":"$name","shortDisplayName":"$name","abbreviation":"${name.take(3)}","id":"$name"}}"""

    @Test
    fun eventsAreParsedPerSportKind() {
        // A single soccer event in the "in" state, whose shortDetail is the match minute.
        val soccer = SportData.parse("""{"events":[{"id":"7","date":"2026-12-16T19:30Z","status":{"type":{"state":"in","shortDetail":"67'"}},
            "competitions":[{"competitors":[${team("home", "Bayern Munich", "2")},${team("away", "Borussia Dortmund", "1")}]}]}]}""", lg("Bundesliga"))
        val g = soccer.single()
        // The state is compared as its string form, and the "in" event is expected to give "1".
        assertEquals(listOf("Bayern Munich", "2", "Borussia Dortmund", "1", "1"), listOf(g.home.name, g.home.score, g.away.name, g.away.score, "${g.state}"))
        // The key joins the league name and the event id with "|".
        assertEquals("Bundesliga|7", g.key)

        // Tennis events nest their competitions under groupings, and each competitor is an athlete
        // with linescores instead of a score.
        val tennis = SportData.parse("""{"events":[{"name":"Australian Open","groupings":[{"grouping":{"displayName":"Men's Singles"},"competitions":[{"id":"t1",
            "date":"2026-12-16T10:00Z","status":{"type":{"state":"post"}},"competitors":[
            {"order":2,"athlete":{"displayName":"B Player"},"linescores":[{"value":4},{"value":3}]},
            {"order":1,"winner":true,"athlete":{"displayName":"A Player"},"linescores":[{"value":6,"winner":true},{"value":7,"winner":true,"tiebreak":5}]}]}]}]}]}""", lg("ATP")).single()
        // order decides home/away; sets won become the score, games per set the lines
        assertEquals(listOf("A Player", "2", "B Player", "0"), listOf(tennis.home.name, tennis.home.score, tennis.away.name, tennis.away.score))
        // A set's tiebreak is added in brackets: 7 games with tiebreak 5 give "7(5)". A Player won
        // both linescores, hence the score "2" against "0".
        assertEquals(listOf("6", "7(5)"), tennis.homeLines)
        // The group name joins the event name and the grouping's displayName with " · ".
        assertEquals("Australian Open · Men's Singles", tennis.groupName)

        // A race competition without scores whose type abbreviation is "Qual".
        val race = SportData.parse("""{"events":[{"name":"Abu Dhabi GP","competitions":[{"id":"r1","date":"2026-12-16T13:00Z","type":{"abbreviation":"Qual"},
            "competitors":[{"order":2,"athlete":{"displayName":"Driver Two"}},{"order":1,"athlete":{"displayName":"Driver One"}}]}]}]}""", lg("Formel 1")).single()
        assertTrue(race.solo)
        // The abbreviation "Qual" is turned into the readable "Qualifying".
        assertEquals("Qualifying", race.note)
        // The field follows "order", so Driver One (order 1) comes first although it is listed
        // second.
        assertEquals(listOf("Driver One", "Driver Two"), race.field.map { it.name })
    }

    @Test
    fun gameIsMatchedToTheChannelWhoseGuideShowsIt() {
        val g = SportData.parse("""{"events":[{"id":"9","date":"2026-12-16T19:30Z","status":{"type":{"state":"pre"}},
            "competitions":[{"competitors":[${team("home", "Bayern Munich", "0")},${team("away", "Borussia Dortmund", "0")}]}]}]}""", lg("Bundesliga")).single()
        // Builds a LIVE Item whose URL is derived from its id on the loopback address.
        fun ch(id: String, title: String, group: String) = Item(id, Kind.LIVE, title, null, "http://127.0.0.1/$id", null, group)
        val guideCh = ch("a", "Das Erste HD", "Deutschland")
        val nameCh = ch("b", "Sky Sport Bayern Munich - Borussia Dortmund", "Sport")
        val other = ch("c", "Sky Sport News", "Sport")
        val news = ch("d", "Tagesschau24", "Nachrichten")
        // A channel in the "Sport" group with "Sport" in its title counts as a sport channel,
        // while a news channel in "Nachrichten" does not.
        assertTrue(SportLogic.isSportChannel(other))
        assertFalse(SportLogic.isSportChannel(news))
        val start = g.start
        // now lies 20 minutes before kickoff with a one-day horizon and ten-minute steps. The
        // guide entry on "a" starts 10 minutes before kickoff, after now, so it lands in soon and
        // not in now. The Tagesschau entry is not taken.
        val (now, soon) = SportLogic.slots(listOf(guideCh, news), { c ->
            if (c.id == "a") listOf(EpgEntry("Bundesliga: Bayern Munich - Borussia Dortmund", "Bundesliga", start - 600, start + 7200))
            else listOf(EpgEntry("Tagesschau", "", start - 600, start + 300))
        }, nowSec = start - 1200, horizonSec = 86400, stepSec = 600)
        assertEquals(0, now.size)
        assertEquals(listOf("a"), soon.map { it.ch.id })
        // The guide title is classified into the "Fußball" category.
        assertEquals(SportLogic.catIndex("Fußball"), SportLogic.categoryOf(soon[0].prog.title, ""))
        // resolve and watch read this shared list, so the guide slot only counts while it is set.
        SportWatch.slots = soon
        // guide slot first, then the sport channel named after both teams; the unrelated channels never
        val hits = SportWatch.resolve(g, listOf(guideCh, nameCh, other, news))
        assertEquals(listOf("a" to 1, "b" to 2), hits.map { it.ch.id to it.why })
        // "Live ansehen" plays the first matched channel; with none, the watch page opens instead
        var played: Item? = null
        // The play callback records the channel it is given, and the second callback does nothing.
        val hub = HubCtx(HubNav(), listOf(guideCh, nameCh, other), { c, _ -> played = c }) { _, _ -> }
        hub.watch(g)
        assertEquals("a", played?.id)
        SportWatch.slots = emptyList()
        // This context shares hub.nav, so the page it pushes shows up in hub.nav.stack. With no
        // slots and only the news channel, nothing matches.
        HubCtx(hub.nav, listOf(news), { c, _ -> played = c }) { _, _ -> }.watch(g)
        // single() requires exactly one page on the stack after both watch calls.
        assertTrue(hub.nav.stack.single() is HubPage.Watch)
    }

    @Test
    fun standingsFollowTheRankAndKeepOnlyDeliveredColumns() {
        // Each entry carries only the rank and points stats.
        fun entry(name: String, rank: String, pts: String) =
            """{"team":{"displayName":"$name","id":"$name"},"stats":[{"name":"rank","displayValue":"$rank"},{"name":"points","displayValue":"$pts"}]}"""
        // The entries arrive as C, A, B with ranks 10, 1 and 2.
        val groups = SportStandings.parse("""{"children":[{"name":"Bundesliga","standings":{"entries":[
            ${entry("C", "10", "3")},${entry("A", "1", "40")},${entry("B", "2", "38")}]}}]}""", lg("Bundesliga"))
        val rows = groups.single().rows
        // numeric rank order (10 after 2), and only the "points" column ESPN delivered
        assertEquals(listOf("A", "B", "C"), rows.map { it.team.name })
        // The points column appears under the header "Pkt", and no column is added for stats that
        // were not delivered.
        assertEquals(listOf("Pkt"), groups.single().cols)
        // A row's cells hold only the points value. The rank is not one of the cells.
        assertEquals(listOf("40"), rows[0].cells)
    }
}
