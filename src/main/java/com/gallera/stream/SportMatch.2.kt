/*
 * Renders the match-detail page of a sports hub with Jetpack Compose. MatchCenterPage prefers the
 * newest copy of the game from SportFeed.latest. It loads SportMatch detail in a loop that repeats
 * while the feed still reports state 1. For kind 3 it also loads the other games of the same
 * group. It builds the tab list from whatever data is present and hands the chosen tab to one
 * LazyListScope extension, which adds rows to a single LazyColumn. The columns helper picks the
 * box-score stat columns that lineupItems and PlayerLine share by index.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay

/** Stat columns shown in box-score blocks, in order of preference. */
private val PREFERRED = listOf(
    "MIN", "PTS", "REB", "AST", "FG", "G", "A", "SOG", "+/-", "TOI", "SA", "SV", "SV%", "GA",
    "AB", "R", "H", "RBI", "HR", "IP", "ER", "K", "C/ATT", "YDS", "TD", "INT", "CAR", "REC",
)

/**
 * Returns label indices in PREFERRED order, not label order, capped at six, and falls back to the
 * first five labels when nothing matches. Matching is exact, so "G" does not match "FG". For
 * example, labels [MIN, FG, 3PT, REB, AST, PTS] give [0, 5, 3, 4, 1], and labels [X, Y] give [0,
 * 1].
 */
private fun columns(b: SportMatch.Block): List<Int> =
    PREFERRED.mapNotNull { s -> b.labels.indexOf(s).takeIf { it >= 0 } }
        .distinct()
        .take(6)
        .ifEmpty { b.labels.indices.take(5).toList() }

@Composable
fun MatchCenterPage(g0: SportData.Game, hub: HubCtx) {
    // Reads the feed copy first so that score and state changes pushed into SportFeed.latest show
    // up here; g0 only supplies the key and the fallback.
    val g = SportFeed.latest[g0.key] ?: g0
    // The lookup reruns only when the league changes, and it may yield null. A null league turns
    // off detail fetching, the fight card and the team and league pills.
    val l = remember(g.league) { SportData.leagueOf(g) }
    val kind = l?.kind ?: 0
    // Set after the first fetch attempt whether or not that attempt returned data. The overview
    // uses it to choose between the loading text and the "no details" text, and it resets when the
    // game key changes.
    var done by remember(g.key) { mutableStateOf(false) }
    // Keyed only on g.key, so a newer copy of the same game does not restart the loop. A fetch
    // that returns null leaves the previous detail on screen.
    val d by produceState<SportMatch.Detail?>(null, g.key) {
        // Reload every 30 s while the game is live.
        while (true) {
            val fresh = if (l != null) SportMatch.fetch(l, g) else null
            if (fresh != null) value = fresh
            done = true
            // Checks the feed again instead of the g captured at launch, because a state change of
            // the same game would not restart this coroutine.
            if ((SportFeed.latest[g.key] ?: g).state != 1) return@produceState
            delay(30_000L)
        }
    }
    // A one-shot load used only for kind 3 with a known league: it keeps the games of the same
    // group, newest start first.
    val card by produceState(emptyList<SportData.Game>(), g.key) {
        if (kind != 3 || l == null) return@produceState
        value = SportData.fetchCurrent(l)
            .filter { it.group == g.group }
            .sortedByDescending { it.start }
    }
    val det = d

    // Rebuilt on every composition, so tabs appear as soon as their data arrives; the overview tab
    // is always present and always first.
    val tabs = ArrayList<String>()
    tabs += "\u00dcbersicht"
    when (kind) {
        0 -> if (det != null) {
            if (det.stats.isNotEmpty()) tabs += "Statistik"
            // The same tab is labelled Aufstellung for soccer detail and Spieler otherwise; the
            // `when` at the LazyColumn handles both names.
            if (det.home?.players?.isNotEmpty() == true || det.away?.players?.isNotEmpty() == true) {
                tabs += if (det.soccer) "Aufstellung" else "Spieler"
            }
            if (det.events.isNotEmpty()) tabs += "Ereignisse"
            if (det.comments.isNotEmpty()) tabs += "Kommentar"
            if (det.h2h.isNotEmpty() || det.form.isNotEmpty()) tabs += "Direktvergleich"
        }
        // Kinds 2 and 4 get a standings tab only when the game carries field entries, and kind 3
        // gets a fight tab only when the card holds more than one game.
        2, 4 -> if (g.field.isNotEmpty()) tabs += "Klassement"
        3 -> if (card.size > 1) tabs += "Kampfabend"
    }
    var tab by remember(g.key) { mutableStateOf("\u00dcbersicht") }
    // When the stored tab is not in the current list, the overview is shown without overwriting
    // `tab`, so the old choice comes back if its tab reappears.
    val sel = if (tabs.contains(tab)) tab else "\u00dcbersicht"
    val chans = hub.chans(g)
    // One requester shared by the frame and HubTabs.
    val focus = remember { FocusRequester() }

    HubPageFrame(
        g.groupName,
        listOf(g.note, if (l != null && l.name != g.groupName) l.name else "")
            .filter { it.isNotBlank() }
            .joinToString(" \u00b7 "),
        { hub.nav.pop() },
        focus,
    ) {
        HubPanel(Modifier.fillMaxWidth()) {
            MatchHeader(g, 84)
            Row(
                horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WatchLiveButton(chans) { hub.watch(g) }
                // Without mapped channels the pill invites assigning one; otherwise it shows the
                // channel count and a caret.
                FilterPill(
                    if (chans.isEmpty()) "Sender zuordnen" else Lang.tr("Sender") + " (" + chans.size + ")",
                    false,
                    Modifier.trackFocus(),
                    aicon = AIcon.Live,
                    caret = chans.isNotEmpty(),
                ) { hub.nav.open(HubPage.Watch(g)) }
                // Team pills appear only for kind 0 with a known league, and only for sides that
                // have a non-blank id.
                if (kind == 0 && l != null) {
                    if (g.home.id.isNotBlank()) {
                        FilterPill(g.home.short, false, Modifier.trackFocus(), caret = true) {
                            hub.nav.open(HubPage.Team(l, g.home))
                        }
                    }
                    if (g.away.id.isNotBlank()) {
                        FilterPill(g.away.short, false, Modifier.trackFocus(), caret = true) {
                            hub.nav.open(HubPage.Team(l, g.away))
                        }
                    }
                }
                if (l != null) {
                    FilterPill(l.name, false, Modifier.trackFocus(), aicon = AIcon.Lists, caret = true) {
                        hub.nav.open(HubPage.League(l))
                    }
                }
                // The overlay toggle is hidden for solo games and for state 2. SportAlerts.init
                // runs before isPinned on every composition of this branch.
                if (!g.solo && g.state != 2) {
                    val context = LocalContext.current
                    SportAlerts.init(context)
                    val pinned = SportAlerts.isPinned(g)
                    FilterPill(
                        if (pinned) "Score-Overlay: An" else "Score-Overlay: Aus",
                        pinned,
                        Modifier.trackFocus(),
                        aicon = AIcon.Live,
                    ) { SportAlerts.togglePin(context, g) }
                }
            }
        }
        HubTabs(tabs, sel, focus) { tab = it }
        LazyColumn(
            Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(bottom = dpx(30)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
        ) {
            // Dispatch is by tab label string, so any label that is not listed here, including the
            // overview, falls through to overviewItems.
            when (sel) {
                "Kommentar" -> timelineItems(det?.comments.orEmpty())
                "Kampfabend" -> items(card, key = { it.key }) { fight ->
                    FRow({ hub.nav.open(HubPage.Watch(fight)) }) {
                        TeamName(fight.home, fight.state, Modifier.weight(1f), logoSize = 24)
                        TeamName(fight.away, fight.state, Modifier.weight(1f), logoSize = 24)
                    }
                }
                "Aufstellung", "Spieler" -> lineupItems(det, g, l, hub)
                "Statistik" -> statisticsItems(det?.stats.orEmpty())
                "Klassement" -> fieldItems(g)
                "Ereignisse" -> timelineItems(det?.events.orEmpty())
                "Direktvergleich" -> h2hItems(det)
                else -> overviewItems(g, det, done, kind)
            }
        }
    }
}

/**
 * Adds the overview rows: a report panel and a key-events panel side by side, then a line score
 * for non-solo games, then the top five of the field for solo games.
 */
private fun LazyListScope.overviewItems(g: SportData.Game, det: SportMatch.Detail?, done: Boolean, kind: Int) {
    item("panels") {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dpx(14))) {
            HubPanel(Modifier.weight(1f)) {
                Text("Spielbericht", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold)
                // Blank or missing detail text falls back to a sentence that SportMatch builds
                // from the game itself.
                val summary = det?.summary?.takeIf { it.isNotBlank() } ?: SportMatch.sentence(g)
                if (summary.isNotBlank()) {
                    Text(
                        summary, color = Tok.textMid, fontSize = spx(16),
                        overflow = TextOverflow.Ellipsis, maxLines = 6, raw = true,
                    )
                }
                // Extra info lines, where detail venue wins over game venue and TV and attendance
                // get prefixes; blank entries are dropped and duplicates removed.
                listOf(
                    g.note,
                    det?.venue?.takeIf { it.isNotBlank() } ?: g.venue,
                    g.tv.takeIf { it.isNotBlank() }?.let { "TV: $it" } ?: "",
                    det?.attendance?.takeIf { it.isNotBlank() }?.let { Lang.tr("Zuschauer") + ": " + it } ?: "",
                ).filter { it.isNotBlank() }.distinct().forEach {
                    Text(it, color = muted, fontSize = spx(15), raw = true)
                }
                // Only kind 0 fetches meaningful detail here, so only kind 0 shows the loading or
                // "no details" notice while det is null.
                if (kind == 0 && det == null) {
                    Text(
                        if (done) "Keine Details verf\u00fcgbar." else "Lade Details \u2026",
                        color = muted, fontSize = spx(15),
                    )
                }
            }
            // Goals, cards and penalties only.
            val key = det?.events.orEmpty().filter { ev ->
                val type = ev.type.lowercase()
                // Matching is on the lowercased type, so "Yellow Card" or "Penalty - Scored"
                // count, as does any event flagged as a goal.
                ev.goal || type.contains("card") || type.contains("penalty")
            }
            // The panel appears only when such events exist and shows at most the first seven, in
            // list order.
            if (key.isNotEmpty()) {
                HubPanel(Modifier.weight(1f)) {
                    Text("Wichtige Ereignisse", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold)
                    key.take(7).forEach { ev ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(dpx(8)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                ev.time, Modifier.width(dpx(60)), color = accent2, fontSize = spx(15),
                                fontWeight = FontWeight.Bold, raw = true,
                            )
                            EventMark(ev.type)
                            Text(
                                ev.text, color = Tok.textMid, fontSize = spx(15),
                                overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true,
                            )
                        }
                    }
                }
            }
        }
    }
    // The line score is shown when either side has period values.
    if (!g.solo && (g.homeLines.isNotEmpty() || g.awayLines.isNotEmpty())) {
        // Column count comes from the longer side, and the shorter side is padded with blanks. For
        // example, 4 home lines and 3 away lines give four columns with the fourth away cell
        // empty.
        val max = maxOf(g.homeLines.size, g.awayLines.size)
        // Kind 1 labels the header with set wording instead of period wording.
        val sets = kind == 1
        item("lh") {
            FRow {
                Text(if (sets) "Satz" else "Abschnitt", Modifier.weight(1f), color = muted, fontSize = spx(15))
                for (n in 1..max) {
                    Text(
                        n.toString(), Modifier.width(dpx(56)), color = muted, fontSize = spx(15),
                        textAlign = TextAlign.Center, raw = true,
                    )
                }
                Text(
                    if (sets) "S\u00e4tze" else "Gesamt", Modifier.width(dpx(80)), color = muted, fontSize = spx(15),
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Keys l0 and l1 keep the home and away rows distinct from the header key lh.
        listOf(g.home to g.homeLines, g.away to g.awayLines).forEachIndexed { i, (team, lines) ->
            item("l$i") {
                FRow {
                    TeamName(team, g.state, Modifier.weight(1f), logoSize = 24)
                    for (p in 0 until max) {
                        Text(
                            lines.getOrElse(p) { "" }, Modifier.width(dpx(56)), color = Tok.textHi, fontSize = spx(16),
                            textAlign = TextAlign.Center, raw = true,
                        )
                    }
                    Text(
                        team.score ?: "", Modifier.width(dpx(80)), color = accent2, fontSize = spx(17),
                        fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, raw = true,
                    )
                }
            }
        }
    }
    // Solo games show a capped standings list instead of a line score.
    if (g.solo && g.field.isNotEmpty()) {
        item("top") {
            Text(
                "Top 5", Modifier.padding(start = dpx(12), top = dpx(6)), color = Tok.textHi, fontSize = spx(18),
                fontWeight = FontWeight.Bold,
            )
        }
        fieldItems(g, 5)
    }
}

/**
 * With the default cap the whole field is listed, as on the standings tab; the overview passes 5.
 */
private fun LazyListScope.fieldItems(g: SportData.Game, max: Int = Int.MAX_VALUE) {
    val rows = g.field.take(max)
    // Rows are added without keys, so they are identified by position.
    items(rows.size) { i ->
        val e = rows[i]
        FRow {
            Text(
                e.pos, Modifier.width(dpx(44)), color = accent2, fontSize = spx(16),
                fontWeight = FontWeight.Bold, raw = true,
            )
            TeamLogo(e.flag, "", dpx(24))
            Text(
                e.name, Modifier.weight(1f), color = Tok.textHi, fontSize = spx(16),
                overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true,
            )
            // Extra and value cells are left out when blank, so rows can differ in width on the
            // right.
            if (e.extra.isNotBlank()) {
                Text(e.extra, color = muted, fontSize = spx(15), raw = true)
            }
            if (e.value.isNotBlank()) {
                Text(
                    e.value, Modifier.width(dpx(70)), color = Tok.textHi, fontSize = spx(16),
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.End, raw = true,
                )
            }
        }
    }
    // Checks the full field rather than the capped rows, so the message appears only when there
    // are no entries at all.
    if (g.field.isEmpty()) {
        item {
            Text("Kein Klassement verf\u00fcgbar.", Modifier.padding(start = dpx(12)), color = muted, fontSize = spx(15))
        }
    }
}

/**
 * Adds lineup rows per side: a team header with the optional formation, then each block of that
 * side.
 */
private fun LazyListScope.lineupItems(
    det: SportMatch.Detail?,
    g: SportData.Game,
    l: SportData.League?,
    hub: HubCtx,
) {
    // Nothing is added while detail is missing, so this tab shows an empty list.
    if (det == null) return
    // A side without detail is skipped entirely. Keys mix the side index i and the block index j
    // so that header rows stay distinct across sides and blocks.
    listOf(g.home to det.home, g.away to det.away).forEachIndexed { i, (team, side) ->
        if (side == null) return@forEachIndexed
        item("t$i") {
            Row(
                Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(10)),
                horizontalArrangement = Arrangement.spacedBy(dpx(10)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TeamLogo(team.logo, team.abbr, dpx(28))
                Text(
                    team.name + if (side.formation.isNotBlank()) "  \u00b7  " + side.formation else "",
                    color = accent2, fontSize = spx(18), fontWeight = FontWeight.Bold, raw = true,
                )
            }
        }
        // Columns are computed once per block and shared by the header row and every player row,
        // so header and cells line up by index.
        side.blocks.forEachIndexed { j, block ->
            val cols = columns(block)
            // Soccer blocks are split into starters and bench, each with its own heading, and have
            // no stat columns.
            if (det.soccer) {
                val starters = block.players.filter { it.starter }
                val bench = block.players.filter { !it.starter }
                if (starters.isNotEmpty()) {
                    item("s$i$j") {
                        Text(
                            "Startelf", Modifier.padding(start = dpx(12), top = dpx(4)), color = muted,
                            fontSize = spx(15), fontWeight = FontWeight.Bold,
                        )
                    }
                }
                items(starters.size) { k ->
                    PlayerLine(starters[k], emptyList(), emptyList(), l, hub)
                }
                if (bench.isNotEmpty()) {
                    item("b$i$j") {
                        Text(
                            "Ersatzbank", Modifier.padding(start = dpx(12), top = dpx(4)), color = muted,
                            fontSize = spx(15), fontWeight = FontWeight.Bold,
                        )
                    }
                }
                items(bench.size) { k ->
                    PlayerLine(bench[k], emptyList(), emptyList(), l, hub)
                }
            } else {
                // Non-soccer blocks get one header row with the block name capitalised and the
                // chosen stat labels.
                item("h$i$j") {
                    Row(
                        Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(4), end = dpx(12)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            block.name.replaceFirstChar { it.uppercase() }, Modifier.weight(1f), color = muted,
                            fontSize = spx(15), fontWeight = FontWeight.Bold, raw = true,
                        )
                        cols.forEach { c ->
                            Text(
                                block.labels[c], Modifier.width(dpx(66)), color = muted, fontSize = spx(14),
                                fontWeight = FontWeight.Bold, textAlign = TextAlign.End, raw = true,
                            )
                        }
                    }
                }
                items(block.players.size) { k ->
                    PlayerLine(block.players[k], cols, block.labels, l, hub)
                }
            }
        }
    }
}

/**
 * Renders one player row: jersey, name, position, substitution marker and the stat cells chosen by
 * cols.
 */
@Composable
private fun PlayerLine(
    p: SportMatch.Player,
    cols: List<Int>,
    labels: List<String>,
    l: SportData.League?,
    hub: HubCtx,
) {
    // A tap opens the player page only when both a league and a non-blank player id are present;
    // otherwise it does nothing.
    FRow({
        if (l != null && p.id.isNotBlank()) hub.nav.open(HubPage.Player(l, p.id, p.name))
    }) {
        Text(
            p.jersey, Modifier.width(dpx(40)), color = accent2, fontSize = spx(15),
            fontWeight = FontWeight.Bold, raw = true,
        )
        // Starters are bolded only when stat columns are shown, so soccer lists, which pass empty
        // columns, use normal weight for everyone.
        Text(
            p.name, Modifier.weight(1f), color = Tok.textHi, fontSize = spx(16),
            fontWeight = if (p.starter && cols.isNotEmpty()) FontWeight.SemiBold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true,
        )
        if (p.pos.isNotBlank()) {
            Text(p.pos, Modifier.width(dpx(50)), color = muted, fontSize = spx(14), raw = true)
        }
        // Only the exact values "in" and "out" produce a marker; any other value shows none.
        if (p.sub == "in") {
            Text("eingewechselt", color = accent2, fontSize = spx(13))
        }
        if (p.sub == "out") {
            Text("ausgewechselt", color = muted, fontSize = spx(13))
        }
        // Stats are read by the same label index as the header, and a missing index gives an empty
        // cell.
        cols.forEach { c ->
            Text(
                p.stats.getOrElse(c) { "" }, Modifier.width(dpx(66)), color = Tok.textHi, fontSize = spx(15),
                textAlign = TextAlign.End, raw = true,
            )
        }
    }
}

/**
 * Adds the head-to-head list, titled with the detail title or a translated default, followed by a
 * form section for each entry in det.form.
 */
private fun LazyListScope.h2hItems(det: SportMatch.Detail?) {
    if (det == null) return
    if (det.h2h.isNotEmpty()) {
        item("h2ht") {
            Text(
                det.h2hTitle.ifBlank { Lang.tr("Direktvergleich") },
                Modifier.padding(start = dpx(12), top = dpx(6)),
                color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold, raw = true,
            )
        }
        items(det.h2h.size) { i ->
            val h = det.h2h[i]
            ResultRow(h.date, h.home, h.homeLogo, h.away, h.awayLogo, h.score)
        }
    }
    // Each form entry gets a header row with its logo, team name and result dots, followed by its
    // past games.
    det.form.forEachIndexed { i, form ->
        item("f$i") {
            Row(
                Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(12)),
                horizontalArrangement = Arrangement.spacedBy(dpx(10)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TeamLogo(form.logo, "", dpx(26))
                Text(
                    Lang.tr("Form") + ": " + form.team, color = Tok.textHi, fontSize = spx(18),
                    fontWeight = FontWeight.Bold, raw = true,
                )
                form.results.forEach { FormDot(it) }
            }
        }
        items(form.games.size) { k ->
            val h = form.games[k]
            ResultRow(h.date, h.home, h.homeLogo, h.away, h.awayLogo, h.score)
        }
    }
}

/**
 * A small tinted badge for one form result letter.
 */
@Composable
private fun FormDot(r: String) {
    // Wins use accent2 and losses use DS.danger; draws and any unknown code share the muted
    // colour, and unknown codes are shown as-is.
    val color = when (r) {
        "W" -> accent2
        "L" -> DS.danger
        else -> muted
    }
    Box(
        Modifier
            .clip(RoundedCornerShape(DS.radiusXs))
            .background(color.copy(alpha = 0.25f))
            .padding(horizontal = dpx(8), vertical = dpx(2)),
    ) {
        // Win/draw/loss shown with localized initials.
        Text(
            when (r) {
                "W" -> Lang.tr("S")
                "L" -> Lang.tr("N")
                "D" -> Lang.tr("U")
                else -> r
            },
            color = color, fontSize = spx(14), fontWeight = FontWeight.Bold, raw = true,
        )
    }
}
