/*
 * Draws a sports overlay and its settings dialog from the shared `SportAlerts` state.
 * `SportAlertHost` reads that state on each composition: a toast in the top-end corner while an
 * alert is current, and a mini score board of up to four live games. The board is placed by
 * position, arrangement and size options. `ScoreOverlayDialog` writes those options through
 * `SportAlerts.setMini` and turns on preview while it is open, so the board can show a placeholder
 * game when nothing is live. The private helpers build one game row from the home team, the score,
 * the away team and an optional time.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Alert toast plus the live score mini-board. */
@Composable
fun SportAlertHost() {
    // The toast and the board are composed independently, so both can be on screen at once. The
    // toast's maximum width and two-line ellipsis keep a long alert text from covering the
    // picture.
    SportAlerts.current?.let { a ->
        Box(Modifier.fillMaxSize().padding(top = 28.dp, end = 36.dp), contentAlignment = Alignment.TopEnd) {
            Column(
                modifier = Modifier.widthIn(max = 460.dp)
                    .clip(RoundedCornerShape(DS.radiusM))
                    .background(Color(0xF2141418))
                    .border(2.dp, accent1, RoundedCornerShape(DS.radiusM))
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(a.title, color = accent2, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                Text(
                    a.text, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                    maxLines = 2, overflow = TextOverflow.Ellipsis, raw = true
                )
            }
        }
    }

    // Only the first four live games are drawn. Layout 2 depends on this, because four is the
    // number of distinct corners.
    val live = SportAlerts.live.take(4)
    val demo = SportAlerts.preview
    // Preview alone is enough to show the board, which is how the dialog shows an empty
    // placeholder board when no game is live.
    if (SportAlerts.miniOn && (live.isNotEmpty() || demo)) {
        // `miniSize` index 1, or any unknown value, gives the normal scale. The scale multiplies
        // every padding, gap, font and logo size below.
        val sc = when (SportAlerts.miniSize) { 0 -> 0.8f; 2 -> 1.25f; else -> 1.0f }
        // Layout 2 gives each game its own corner card. With a single game it falls through to the
        // one-card layout.
        if (SportAlerts.miniLayout == 2 && live.size > 1) {
            // XOR-ing the chosen corner with the game index gives each game a different corner.
            // For example, with miniPos 1 (top end), games 0–3 land on 1, 0, 3 and 2: top end, top
            // start, bottom end, bottom start.
            live.forEachIndexed { i, g ->
                Box(Modifier.fillMaxSize().padding(horizontal = 36.dp, vertical = 28.dp),
                    contentAlignment = corner(SportAlerts.miniPos xor i)) {
                    card(sc) { MiniGame(g, sc) }
                }
            }
        } else {
            Box(Modifier.fillMaxSize().padding(horizontal = 36.dp, vertical = 28.dp),
                contentAlignment = corner(SportAlerts.miniPos)) {
                card(sc) {
                    when {
                        // This case is reached only in preview, and it draws the placeholder game.
                        live.isEmpty() -> MiniGame(null, sc)
                        // Layout 1 puts games side by side. Layout 0, and any other value, stacks
                        // them vertically.
                        SportAlerts.miniLayout == 1 -> androidx.compose.foundation.layout.Row(
                            horizontalArrangement = Arrangement.spacedBy(18.dp * sc),
                            verticalAlignment = Alignment.CenterVertically
                        ) { live.forEach { MiniGame(it, sc) } }
                        else -> Column(verticalArrangement = Arrangement.spacedBy(8.dp * sc)) {
                            live.forEach { MiniGame(it, sc) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only the low two bits count, so any Int, even a negative one or an XOR result, maps to one of
 * the four corners. The order here must match the order of `SportAlerts.POS_NAMES`, because the
 * dialog stores a pill's index as the position.
 */
private fun corner(pos: Int) = when (pos and 3) {
    0 -> Alignment.TopStart
    1 -> Alignment.TopEnd
    2 -> Alignment.BottomStart
    else -> Alignment.BottomEnd
}

/**
 * Shared frame for every board card. Its padding follows the board scale, so the frame grows with
 * its content.
 */
@Composable
private fun card(sc: Float, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(DS.radiusM)
    Box(
        Modifier
            .clip(shape)
            .background(Color(0xE6141418))
            .border(1.dp, Color(0x33FFFFFF), shape)
            .padding(horizontal = 14.dp * sc, vertical = 10.dp * sc),
        contentAlignment = Alignment.TopStart
    ) { content() }
}

@Composable
fun ScoreOverlayDialog(onClose: () -> Unit) {
    val context = androidx.compose.ui.platform.LocalContext.current
    // This is called on every recomposition of the dialog and is not wrapped in an effect, so
    // `init` must tolerate repeated calls.
    SportAlerts.init(context)
    // This runs once per dialog entry, so option changes are visible on the placeholder board
    // while the dialog is open. Leaving the dialog turns the preview off again.
    androidx.compose.runtime.DisposableEffect(Unit) {
        SportAlerts.preview = true
        // The value returned here is the `DisposableEffectResult` that runs when the dialog leaves
        // composition.
        PreviewDisposer()
    }
    // Platform default width is turned off so the 760dp cap on the column applies, not the system
    // dialog width.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onClose,
        properties = androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false)
    ) {
        (androidx.compose.ui.platform.LocalView.current.parent as? androidx.compose.ui.window.DialogWindowProvider)
            ?.window?.setDimAmount(0.25f)
        val first = androidx.compose.runtime.remember { androidx.compose.ui.focus.FocusRequester() }
        // Focus is requested in an effect because the requester is only attached to the "An" pill
        // after the first composition. Requesting it earlier would throw.
        androidx.compose.runtime.LaunchedEffect(Unit) { first.requestFocus() }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                Modifier
                    .widthIn(max = 760.dp)
                    .clip(RoundedCornerShape(DS.radiusL))
                    .background(Color(0xF2141418))
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Score-Overlay", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // Each option group sits in its own FlowRow, so long pill lists wrap instead of
                // being clipped.
                androidx.compose.foundation.layout.FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    ScoreRow("Anzeige") {
                        FilterPill(
                            "An", SportAlerts.miniOn,
                            modifier = Modifier.focusRequester(first)
                        ) { SportAlerts.setMini(context, on = true) }
                        FilterPill("Aus", !SportAlerts.miniOn) { SportAlerts.setMini(context, on = false) }
                    }
                }
                androidx.compose.foundation.layout.FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    ScoreRow("Position") {
                        SportAlerts.POS_NAMES.forEachIndexed { i, p ->
                            FilterPill(p, SportAlerts.miniPos == i) { SportAlerts.setMini(context, pos = i) }
                        }
                    }
                }
                androidx.compose.foundation.layout.FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    ScoreRow("Anordnung") {
                        // Index 1 means side by side and index 2 means one game per corner, as
                        // `SportAlertHost` reads them.
                        SportAlerts.LAYOUT_NAMES.forEachIndexed { i, p ->
                            FilterPill(p, SportAlerts.miniLayout == i) { SportAlerts.setMini(context, layout = i) }
                        }
                    }
                }
                androidx.compose.foundation.layout.FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    ScoreRow("Größe") {
                        // Index 0 gives scale 0.8 and index 2 gives 1.25, so the size names must
                        // be listed smallest first.
                        SportAlerts.SIZE_NAMES.forEachIndexed { i, p ->
                            FilterPill(p, SportAlerts.miniSize == i) { SportAlerts.setMini(context, size = i) }
                        }
                    }
                }
                androidx.compose.foundation.layout.Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The remove button appears only while pins exist, and it disappears after
                    // `clearPins` empties them.
                    if (SportAlerts.pinned.isNotEmpty()) {
                        FilterPill(
                            "Ausgewählte Spiele entfernen", false,
                            onClick = androidx.compose.runtime.remember(context) {
                                { SportAlerts.clearPins(context) }
                            }
                        )
                    }
                    FilterPill(
                        "Schließen", false,
                        onClick = androidx.compose.runtime.remember(onClose) { { onClose() } }
                    )
                }
            }
        }
    }
}

@Composable
private fun ScoreRow(label: String, content: @Composable () -> Unit) {
    androidx.compose.foundation.layout.Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The minimum label width makes the pill groups of consecutive rows start at the same x
        // when the labels are shorter than 100dp.
        Text(
            label, color = Color(0xFFA0A6B8), fontSize = 15.sp,
            modifier = Modifier.widthIn(min = 100.dp)
        )
        content()
    }
}

@Composable
private fun MiniGame(g: SportData.Game?, sc: Float) {
    // A null game stands for the preview board, which shows fixed placeholder teams instead of
    // real data.
    val home = g?.home ?: SportData.Team("Team A", "Team A", "TMA", null, "1", false)
    val away = g?.away ?: SportData.Team("Team B", "Team B", "TMB", null, "0", false)
    val names = SportAlerts.miniNames
    androidx.compose.foundation.layout.Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp * sc),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MiniTeam(home, names, sc, true)
        // A missing score is shown as 0, so the board always has the "x : y" form.
        Text(
            "${home.score ?: "0"} : ${away.score ?: "0"}",
            color = Color.White, fontSize = (24f * sc).sp, fontWeight = FontWeight.ExtraBold, raw = true
        )
        MiniTeam(away, names, sc, false)
        if (SportAlerts.miniTime) {
            // Without a game, a fixed placeholder minute is shown so the preview can show what the
            // time option looks like.
            Text(
                g?.detail ?: "67'", color = accent2, fontSize = (15f * sc).sp, fontWeight = FontWeight.Bold,
                raw = true
            )
        }
    }
}

@Composable
private fun MiniTeam(t: SportData.Team, names: Boolean, sc: Float, left: Boolean) {
    androidx.compose.foundation.layout.Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp * sc),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The home side is drawn name then logo, and the away side logo then name, so both logos
        // sit next to the score.
        if (left) { TeamName(t, names, sc); TeamLogo(t, sc) } else { TeamLogo(t, sc); TeamName(t, names, sc) }
    }
}

@Composable
private fun TeamLogo(t: SportData.Team, sc: Float) {
    Box(
        Modifier.size(30.dp * sc),
        contentAlignment = Alignment.Center
    ) {
        val logo = t.logo
        // A remote logo is loaded with Coil and fitted into the scaled 30dp box. Without a logo,
        // up to three characters of the abbreviation fill the same box, so the row width stays
        // stable.
        if (logo != null) AsyncImage(
            model = logo,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.Fit
        )
        else Text(
            t.abbr.take(3), color = Color.White, fontSize = (11f * sc).sp,
            fontWeight = FontWeight.Bold, raw = true
        )
    }
}

@Composable
fun TeamName(t: SportData.Team, names: Boolean, sc: Float) {
    // With names turned off nothing is emitted, so only the logo identifies the team. A blank
    // abbreviation falls back to the first three characters of the short name.
    if (names) Text(
        t.abbr.ifBlank { t.short.take(3) }, color = Color.White, fontSize = (16f * sc).sp,
        fontWeight = FontWeight.SemiBold, maxLines = 1, raw = true
    )
}
