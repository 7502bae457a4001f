/*
 * Draws two focusable TV-style cards in Compose: an episode row and a continue-watching hero card.
 * Each keeps its own focus flag, set in onFocusChanged, which only calls onFocus when focus is
 * gained. That flag drives the scale animation, the shadow, the background and border colours, and
 * the text contrast. EpisodeRow merges an Episode with optional EpMeta, the Variant quality and a
 * resume position. ContinueHeroCard builds its title, subtitle and animated progress bar from a
 * Repo.Cw, and HeroContinueButton only draws the label inside it.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Every EpMeta field is optional and is checked one by one, so a null em still gives a usable row
 * with the title, the "E<num>" placeholder and the quality badge.
 */
@Composable
fun EpisodeRow(
    ep: Episode, em: EpMeta?, v: Variant, prog: ResumeLogic.EpPos?,
    modifier: Modifier, onFocus: () -> Unit, onToggleSeen: () -> Unit, onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(dpx(16))
    val scale by animateFloatAsState(if (focused) focusScale(1.02f) else 1f, label = "ep")
    // The shadow comes before clip so it is drawn outside the clipped shape, and the clip comes
    // before the background and border so both follow the rounded corners.
    Row(
        modifier.fillMaxWidth().padding(vertical = dpx(6))
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .then(if (focused) Modifier.shadow(dpx(24), shape, ambientColor = Tok.lift, spotColor = Tok.lift) else Modifier)
            .clip(shape)
            .background(Color(if (focused) 0x1FFFFFFF else 0x08FFFFFF))
            .border(1.dp, if (focused) Color(0x33FFFFFF) else Color.Transparent, shape)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .favKeys(onToggleSeen)
            .clickable(onClick = onClick)
            .padding(dpx(14)),
        horizontalArrangement = Arrangement.spacedBy(dpx(22)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.width(dpx(300)).height(dpx(169))
                .clip(RoundedCornerShape(dpx(12))).background(Brush.linearGradient(listOf(lerp(surf2, accent1, 0.22f), surf2))),
            contentAlignment = Alignment.Center
        ) {
            // A still image fills the 300x169 thumbnail with crop scaling when one is present;
            // otherwise the episode number is drawn on the gradient.
            if (em?.still != null) AsyncImage(em.still, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            else Text("E${ep.num}", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            // The play overlay appears only while the row is focused, centred above the still or
            // the number.
            if (focused) Box(Modifier.align(Alignment.Center).size(dpx(58)).clip(RoundedCornerShape(50)).background(Color(0xEBF4F6FB)), contentAlignment = Alignment.Center) {
                AppIcon(AIcon.Play, Color(0xFF05070D), size = dpx(26))
            }
            // A finished episode always shows the badge instead of a progress bar. Otherwise a bar
            // appears only above 2 percent, so a fraction of 0.01 draws nothing and 0.4 fills 40
            // percent of the width.
            if (prog?.done == true)
                Box(Modifier.align(Alignment.TopEnd).padding(6.dp)) { Badge("Gesehen", DS.scrim, accent2, AIcon.Check) }
            else if (prog != null && prog.fraction > 0.02f)
                Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(4.dp).background(Color(0x66FFFFFF))) {
                    Box(Modifier.fillMaxWidth(prog.fraction).fillMaxHeight().background(accent2))
                }
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The episode number is always kept, and the metadata name wins over ep.title.
                // weight with fill=false lets the title shrink and ellipsize so the badges after
                // it stay visible.
                Text("${ep.num}. ${em?.name ?: ep.title}", Modifier.weight(1f, fill = false), color = if (focused) Tok.textHi else Tok.textMid, fontSize = spx(if (focused) 26 else 24), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
                if (v.quality != null) QualityBadge(v.quality)
                if (em?.imdb != null) Badge("IMDb ${em.imdb}", Color(0xFFF5C518), Color.Black)
                // The rating badge only shows when there is no IMDb badge.
                if (em?.imdb == null && em?.rating != null) RatingBadge(em.rating, Color(0x26FFFFFF))
                if (em?.runtime != null) Badge("${em.runtime} Min")
            }
            // Air date and overview are drawn only when present, and the overview is capped at
            // three lines.
            if (em?.air != null) Text(em.air, color = muted, fontSize = spx(16), raw = true)
            if (em?.overview != null) Text(em.overview, color = if (focused) Tok.textMid else Tok.textLow, fontSize = spx(18), lineHeight = spx(25), maxLines = 3, overflow = TextOverflow.Ellipsis, raw = true)
            // The hint text flips with prog?.done, so a finished episode offers "unseen" and
            // anything else offers "seen".
            if (focused) Text(if (prog?.done == true) "OK lange drücken = als ungesehen markieren" else "OK lange drücken = als gesehen markieren", color = muted, fontSize = spx(14))
        }
    }
}

/**
 * Pairs a ShowPage with an optional Repo.ShowWatch, which defaults to null so a value can be built
 * from the page alone.
 */
data class GroupedSeenRepo(
    val show: ShowPage,
    val watch: Repo.ShowWatch? = null,
)

/**
 * Weiterschauen-Hero-Karte mit grossem Weiter-Button und animiertem
 * Fortschrittsbalken.
 */
@Composable
private fun ContinueHeroCard(
    cw: Repo.Cw,
    onPlay: () -> Unit,
    onFocus: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Serien-Titel + Untertitel einmal aufbereiten.
    val series = remember(cw.titleOverride, cw.seasonNum, cw.num) {
        // The series title and subtitle are built only when titleOverride, seasonNum and num are
        // all non-null; a missing field drops to the plain fallbacks below.
        if (cw.titleOverride == null || cw.seasonNum == null || cw.num == null) null
        else DisplayText.seriesContinue(cw.titleOverride, cw.seasonNum, cw.num)
    }
    /**
     * Title order is the series title, then titleOverride, then the cleaned item title.
     */
    val title = series?.title ?: cw.titleOverride ?: DisplayText.cleanMediaTitle(cw.item.title)
    /**
     * The subtitle prefers the series subtitle, then the percentage, then the watched minutes. For
     * example, percent 0 with watchedMin 12 uses watchedMinutes(12), and zero for both gives null,
     * which hides the whole info row.
     */
    val info = series?.subtitle ?: when {
        cw.percent > 0 -> "${cw.percent}%"
        cw.watchedMin > 0 -> DisplayText.watchedMinutes(cw.watchedMin)
        else -> null
    }

    val shape = RoundedCornerShape(dpx(18))
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (focused) focusScale(1.04f) else 1f, label = "conthero")
    /**
     * remember is keyed on onPlay, so the QualityTap built here is kept across recompositions and
     * rebuilt whenever a new onPlay is passed.
     */
    val playKeys = remember(onPlay) { QualityTap(onPlay) }

    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .then(
                if (focused) Modifier.shadow(
                    dpx(30),
                    shape,
                    clip = false,
                    ambientColor = DesignTokens.lift,
                    spotColor = DesignTokens.lift
                ) else Modifier
            )
            .clip(shape)
            .background(if (focused) DesignTokens.card else DesignTokens.panel)
            .border(dpx(2), if (focused) DesignTokens.focusRing else DesignTokens.edge, shape)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .clickable(onClick = onPlay)
            .onPreviewKeyEvent { playKeys(it) }
            .padding(dpx(16)),
        verticalArrangement = Arrangement.spacedBy(dpx(12)),
    ) {
        // Kopf: Weiter-Kennzeichnung + grosser Weiter-/Fortsetzen-Button.
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            // The percentage is added to the header only when it is above zero.
            Text(
                if (cw.percent > 0) "Weiter · ${cw.percent}%" else "Weiter",
                color = if (focused) DesignTokens.goldBright else DesignTokens.textMid,
                fontSize = spx(18),
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The button has no click or key handling of its own. Presses reach onPlay through the
            // card's clickable and onPreviewKeyEvent.
            HeroContinueButton()
        }
        Text(
            title,
            color = DesignTokens.textHi,
            fontSize = spx(24),
            fontWeight = FontWeight.ExtraBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        if (info != null) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dpx(12)),
            ) {
                Text(
                    info,
                    color = if (focused) DesignTokens.textMid else DesignTokens.textLow,
                    fontSize = spx(16),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // The remaining-time estimate is shown only when remainingMin is known, and it
                // shares the row with the subtitle.
                if (cw.remainingMin != null) WatchEta(remainingMin = cw.remainingMin)
            }
        }
        // Breiter, animierter Fortschrittsbalken.
        BoxWithConstraints(
            Modifier
                .fillMaxWidth()
                .height(dpx(7))
                .clip(RoundedCornerShape(50))
                .background(DesignTokens.edge)
        ) {
            // The percentage is turned into a 0..1 fraction and animated. For example, percent 45
            // animates towards 0.45, so on a 400dp track the fill grows towards 180dp.
            val frac by animateFloatAsState(cw.percent / 100f, label = "conthero")
            // At zero percent no fill box is drawn, so only the edge-coloured track shows.
            if (frac > 0f) {
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(maxWidth * frac)
                        .clip(RoundedCornerShape(50))
                        .background(DesignTokens.gold)
                )
            }
            // Aktuelle-Position-Punkt.
            if (frac > 0.01f && frac < 0.99f) {
                // The dot is offset by its own size, so its right edge lines up with the end of
                // the fill. With a 400dp track and fraction 0.5 it starts at 200dp minus dot. It
                // is skipped near both ends of the track.
                val dot = dpx(10)
                Box(
                    Modifier
                        .offset(x = maxWidth * frac - dot, y = (-1).dp)
                        .size(dot)
                        .clip(RoundedCornerShape(50))
                        .background(DesignTokens.textHi)
                )
            }
        }
    }
}

/** Grosser "Weiter"-Button der Haupt-Weiterschauen-Karte. */
@Composable
private fun HeroContinueButton() {
    // The pill uses the same gold as the progress fill, with onPrimary-coloured icon and text on
    // top.
    Row(
        horizontalArrangement = Arrangement.spacedBy(dpx(10)),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(DesignTokens.gold)
            .padding(horizontal = dpx(24), vertical = dpx(12)),
    ) {
        AppIcon(AIcon.Play, DesignTokens.onPrimary, size = dpx(18))
        Text("Weiter", color = DesignTokens.onPrimary, fontSize = spx(17), fontWeight = FontWeight.ExtraBold)
    }
}
