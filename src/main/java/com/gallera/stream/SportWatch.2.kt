/*
 * Shows the live-watch page for one sport game and a dialog for choosing its channel by hand.
 * WatchPage swaps in the newest feed copy of the game, asks SportWatch.resolve for matching
 * channels from the live list, and lists them with the reason each one matched and a dead-link
 * marker. A channel picked in ChannelPicker goes to SportFix.set with the game and the channel id,
 * and the automatic-matching pill calls the same method with null. WatchPage calls SportFix.init
 * before it reads SportFix.map or SportFix.key. The local picker flag opens the dialog, and every
 * close or pick resets it.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun WatchPage(g0: SportData.Game, hub: HubCtx) {
    val context = LocalContext.current
    // Runs on every composition of the page, before SportFix.map and SportFix.key are read below.
    SportFix.init(context)
    // Frischere Feed-Version des Spiels bevorzugen.
    val fresh = SportFeed.latest[g0.key] ?: g0
    // Resolved from the fresh copy, so both the newer feed state and the current live list shape
    // the result. An empty result hides the play button and shows the empty hint instead of the
    // list.
    val streams = SportWatch.resolve(fresh, hub.live)
    // True while the ChannelPicker dialog is shown. The channel pill sets it, and both dialog
    // callbacks clear it.
    var picker by remember { mutableStateOf(false) }
    // The frame gets the same requester that is attached to the channel-choice pill below.
    val pFocus = remember { FocusRequester() }
    HubPageFrame("Live ansehen", fresh.groupName, { hub.nav.pop() }, pFocus, false) {
        HubPanel(Modifier.fillMaxWidth()) {
            MatchHeader(fresh, 90)
            Row(
                horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (streams.isNotEmpty()) {
                    HeroButton("Live ansehen", AIcon.Play, true,
                        Modifier, 46) { hub.watch(fresh) }
                }
                FilterPill(
                    if (streams.isEmpty()) "Sender zuordnen"
                    else "Anderen Sender wählen",
                    false, Modifier.focusRequester(pFocus), aicon = AIcon.Edit
                ) { picker = true }
                // Shown only when a manual choice is stored under this game's SportFix key. The
                // pill passes null in place of a channel id.
                if (SportFix.map.containsKey(SportFix.key(fresh))) {
                    FilterPill("Automatisch zuordnen", false,
                        Modifier.trackFocus(), aicon = AIcon.Refresh) {
                        SportFix.set(context, fresh, null)
                    }
                }
                FilterPill("Mehr Infos", false, Modifier.trackFocus(),
                    aicon = AIcon.Info) { hub.nav.open(HubPage.Match(fresh)) }
            }
        }
        if (streams.isEmpty()) {
            HubEmpty(
                AIcon.Live,
                "Kein passender Sender gefunden",
                "ESPN liefert keine Streams. Gesucht wird in deinem TV-Guide und in deinen Sendernamen. Du kannst den Sender auch selbst zuordnen; die App merkt sich das für dieses Spiel."
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(bottom = dpx(30)),
                verticalArrangement = Arrangement.spacedBy(dpx(4))
            ) {
                // Sender-ID als Key.
                itemsIndexed(streams, key = { _, s -> s.ch.id }) { _, st ->
                    FRow({ hub.play(st.ch, streams.map { it.ch }) }) {
                        TeamLogo(st.ch.logo, st.ch.title.take(2),
                            dpx(44))
                        Column(Modifier.weight(1f)) {
                            Text(st.ch.title, color = Tok.textHi,
                                fontSize = spx(18),
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1, overflow = TextOverflow.Ellipsis,
                                raw = true)
                            // Maps the match-reason code. 0 means a manual pick. 1 means a
                            // TV-guide hit and appends the show, so show "Finale" gives "Laut
                            // TV-Guide: Finale". Any other value means the name matched.
                            val why = when (st.why) {
                                0 -> Lang.tr("Von dir zugeordnet")
                                1 -> Lang.tr("Laut TV-Guide") + ": " + st.show
                                else -> Lang.tr("Sendername passt")
                            }
                            Text(why, color = muted,
                                fontSize = spx(14),
                                maxLines = 1, overflow = TextOverflow.Ellipsis,
                                raw = true)
                        }
                        // Gestörte Links markieren.
                        val dead = DeadLinks.isDead(st.ch.url)
                        // The status dot and the label next to it share one color rule: gold when
                        // DeadLinks reports the URL as dead, accent2 otherwise.
                        Box(
                            Modifier.size(dpx(10)).clip(RoundedCornerShape(50))
                                .background(if (dead) DS.gold else accent2)
                        )
                        Text(if (dead) "Gestört" else "Verfügbar",
                            color = if (dead) DS.gold else accent2,
                            fontSize = spx(15),
                            fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
    if (picker) {
        // Stores the picked id for this game through SportFix, then closes the dialog. The state
        // change recomposes WatchPage, which runs resolve again.
        ChannelPicker(fresh, hub.live, { picker = false }) { id ->
            SportFix.set(context, fresh, id)
            picker = false
        }
    }
}

// Dialog zur manuellen Senderzuordnung für ein Spiel.
@Composable
fun ChannelPicker(
    g: SportData.Game,
    live: List<Item>,
    onClose: () -> Unit,
    onPick: (String) -> Unit
) {
    // Keeps only the channels SportLogic counts as sport channels and falls back to the whole live
    // list when none qualify. The result is therefore empty only when live is empty. It is
    // recomputed only when live changes.
    val chans = remember(live) {
        live.filter { SportLogic.isSportChannel(it) }.ifEmpty { live }
    }
    // Requested once when the dialog opens. runCatching swallows the IllegalStateException that
    // Compose throws when a requester is not yet attached to any node.
    val firstFocus = remember { FocusRequester() }
    // Initialfokus auf den Dialog setzen.
    LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }
    // Dismissing the dialog only calls onClose, so nothing is stored.
    Dialog(onDismissRequest = onClose) {
    Column(
        Modifier.clip(RoundedCornerShape(DS.radiusM))
            .background(bg)
            .border(1.dp, Tok.line,
                RoundedCornerShape(DS.radiusM))
            .padding(dpx(16)),
        verticalArrangement = Arrangement.spacedBy(dpx(8))
    ) {
        Text("Sender zuordnen", color = Tok.textHi,
            fontSize = spx(20), fontWeight = FontWeight.Bold)
        // Solo events show their title; otherwise the home and away names are joined by a dash.
        Text(
            if (g.solo) g.title else g.home.name + " – " + g.away.name,
            color = muted,
            fontSize = spx(14),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            raw = true
        )
        // With no channels, this text takes firstFocus so the initial focus request still has a
        // target.
        if (chans.isEmpty()) {
            Text("Keine Sender in der Playlist.",
                Modifier.focusRequester(firstFocus), color = muted,
                fontSize = spx(15))
        }
        LazyColumn(
            Modifier.height(dpx(420)).width(dpx(520)),
            verticalArrangement = Arrangement.spacedBy(dpx(4))
        ) {
            // The index is appended so duplicate ids in the playlist still give unique keys: id
            // "a" at indices 3 and 7 becomes "a#3" and "a#7". Only row 0 gets firstFocus.
            itemsIndexed(chans, key = { i, c -> c.id + "#" + i }) { idx, c ->
                FRow({ onPick(c.id) },
                    req = if (idx == 0) firstFocus else null) {
                    TeamLogo(c.logo, c.title.take(2), dpx(30))
                    Text(c.title, color = Color.White,
                        fontSize = spx(16), maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        raw = true)
                }
            }
        }
    }
    }  // Dialog
}
