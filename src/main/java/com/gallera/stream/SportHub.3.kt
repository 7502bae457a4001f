/*
 * Builds the sports hub's landing screen as one scrolling list of sections. HubOverview turns the
 * feed's games into a HubOverviewModel on a background dispatcher and shows a loading placeholder
 * until that model exists. Once it does, each non-empty section becomes its own LazyColumn item.
 * Taps go back through HubCtx, either switching tabs with goTab or opening a game or league. The
 * private Flow helper wraps tiles into rows, and LeagueCard feeds league tiles into it.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.unit.Dp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable fun HubOverview(feed: SportFeed.State, hub: HubCtx, onRetry: () -> Unit) {
    val context = LocalContext.current
    // The overview sections are computed off the main thread whenever the game list changes.
    val model by produceState<HubOverviewModel?>(null, feed.games) {
        // Only feed.games is a key, so a different hub object alone does not trigger a rebuild.
        // buildOverview runs with whatever hub the composition captured when the effect launched.
        value = withContext(Dispatchers.Default) { buildOverview(feed.games, hub) }
    }
    val ready = model
    // Before the first result the whole screen is a single loader, and returning early keeps
    // sections from composing against missing data. When the game list changes later, the previous
    // model stays on screen until the new one is assigned.
    if (ready == null) { HubLoading("Lade Spiele …"); return }
    val games = ready.games
    val liveMine = ready.liveMine
    val upcoming = ready.upcoming
    val finals = ready.finals
    val top = ready.top
    val popular = ready.popular
    val newsLeagues = ready.newsLeagues
    LazyColumn(
        contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 8.dpx()),
        verticalArrangement = Arrangement.spacedBy(18.dpx())) {
        // The head slot is picked in a fixed order: featured game, then loading, then failure,
        // then empty. For example, with top null, loading false and failed true, the error panel
        // with its retry button is shown.
        if (top != null) item(key = "featured") { FeaturedPanel(top, hub) }
        else if (feed.loading) item(key = "load") {
            HubLoading("Lade Spiele …")
        } else if (feed.failed) item(key = "err") {
            HubEmpty(AIcon.Warning, "Daten konnten nicht geladen werden",
                "ESPN antwortet gerade nicht. Prüfe die Internetverbindung und versuche es erneut.",
                "Erneut versuchen") { onRetry() }
        } else item(key = "empty") {
            HubEmpty(AIcon.Info, "Heute keine Spiele gefunden.",
                "In deinen Ligen ist heute nichts angesetzt. Im Spielplan siehst du die nächsten Tage.",
                "Spielplan öffnen") { hub.goTab(2, null) }
        }
        if (liveMine.isNotEmpty()) {
            item(key = "live") {
                HubSectionTitle("Jetzt live", action = "Alle zeigen") { hub.goTab(1, null) }
                Spacer(Modifier.height(8.dpx()))
                LazyRow(contentPadding = PaddingValues(vertical = 8.dpx()),
                    horizontalArrangement = Arrangement.spacedBy(14.dpx())) {
                    // Membership of the game's key in ready.withCh is passed as MatchCard's second
                    // argument. These row items have no keys, so their state follows position in
                    // the list.
                    items(liveMine) { g ->
                        MatchCard(g, g.key in ready.withCh) { hub.open(g) }
                    }
                }
            }
        }
        if (upcoming.isNotEmpty()) {
            item(key = "up") {
                HubSectionTitle("Nächste Spiele", action = "Alle 7 Tage") { hub.goTab(2, "All") }
                Spacer(Modifier.height(8.dpx()))
                Flow(upcoming) { g -> UpcomingRow(g, hub) }
            }
        }
        if (finals.isNotEmpty()) {
            item(key = "fin") {
                HubSectionTitle("Zuletzt beendet", action = "Scores anzeigen") { hub.goTab(1, null) }
                Spacer(Modifier.height(8.dpx()))
                LazyRow(contentPadding = PaddingValues(0.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dpx())) {
                    // A shared contentType lets the row reuse compositions between its final-game
                    // cards.
                    items(finals, contentType = { "final_row" }) { g -> MatchCard(g, g.key in ready.withCh) { hub.open(g) } }
                }
            }
        }
        if (popular.isNotEmpty()) {
            item(key = "leagues") {
                HubSectionTitle("Beliebte Ligen", action = "Spielplan") { hub.goTab(2, "All") }
                Spacer(Modifier.height(8.dpx()))
                Flow(popular, itemMinWidth = 136.dpx()) { l -> LeagueCard(l, hub) }
            }
        }
        // This section is always emitted, even when no games loaded. Any sport missing from counts
        // is shown with a count of 0, and its tab filter is the sport's key.
        item(key = "sports") {
            HubSectionTitle("Sportarten", action = "Alle ansehen") { hub.goTab(2, "All") }
            Spacer(Modifier.height(8.dpx()))
            val counts = ready.counts
            Flow(SportData.SPORTS, 170.dpx()) { s ->
                LogoTile("${Lang.tr(s.label)} (${counts[s.key] ?: 0})", null, s.label.take(2)) { hub.goTab(2, s.key) }
            }
        }
        if (newsLeagues.isNotEmpty()) {
            item(key = "news") {
                HubNewsRow(newsLeagues)
            }
        }
        // The offline note needs both conditions: SportData.lastOk is false and games is
        // non-empty. With an empty list the note is skipped even when lastOk is false.
        if (!SportData.lastOk && games.isNotEmpty()) {
            item(key = "stale") {
                Text("Offline-Daten von zuletzt (Kader/Bilder aktualisieren sich bei Verbindung).",
                    color = muted, fontSize = 13.spx(),
                    modifier = Modifier.fillMaxWidth().padding(8.dpx()))
            }
        }
    }
}

/** Kacheln in Zeilen, die umbrechen; [itemMinWidth] ist die Mindestbreite je Kachel. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> Flow(items: List<T>, itemMinWidth: Dp = 0.dp, content: @Composable (T) -> Unit) =
    FlowRow(horizontalArrangement = Arrangement.spacedBy(14.dpx()), verticalArrangement = Arrangement.spacedBy(14.dpx())) {
        // Each tile sits in a Box with a minimum width, so short content cannot shrink it below
        // itemMinWidth. The default 0.dp sets no floor, while popular leagues pass 136 dp and
        // sports pass 170 dp.
        items.forEach { Box(Modifier.widthIn(min = itemMinWidth)) { content(it) } }
    }

/** Liga-Kachel: öffnet die Liga-Seite. */
@Composable
private fun LeagueCard(l: SportData.League, hub: HubCtx) =
    LogoTile(l.name, SportData.leagueLogos[l.path], l.name.take(3)) { hub.nav.open(HubPage.League(l)) }
