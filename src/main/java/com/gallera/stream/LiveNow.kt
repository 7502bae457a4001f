/*
 * Draws the "Now on" area for the focused channel as two layers: a full-screen backdrop and a
 * foreground panel. Each layer cross-fades when the Item changes, and the fade is instant when
 * Look.motion is 0. The backdrop stacks two glows tinted by one accent color and an optional faint
 * logo, then fixed scrims in bg on top. The panel reads genre and current programme through the
 * private Item getters at the end of the file, so both are recomputed on every read during
 * composition.
 */
package com.gallera.stream

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Full-bleed "Now on" backdrop for the focused channel: background fill,
 * the channel color glowing from the upper-right, and the logo watermarked
 * huge at 12%. Cross-fades on change.
 */
@Composable
fun LiveBackdrop(item: Item?, modifier: Modifier = Modifier) {
    // The base fill sits beneath Crossfade, so it is what shows through mid-fade and whenever item
    // is null.
    Box(modifier = modifier.background(bg)) {
        // Crossfade swaps content when item stops being equal to the previous one; tween(0) makes
        // that swap immediate with motion off.
        Crossfade(
            targetState = item,
            animationSpec = tween(if (Look.motion == 0) 0 else 700),
            label = "liveBg",
        ) { it ->
            if (it != null) {
                // One accent drives both glows, so they always share a hue.
                val accent = colorFor(it)
                // The glow center and radius are raw pixel values, not dpx, so the glow's place on
                // screen depends on the actual canvas size.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.radialGradient(
                            listOf(accent.copy(alpha = 0.55f), Color.Transparent),
                            center = Offset(1500f, 380f),
                            radius = 1400f,
                        ),
                    ),
                )
                // The second glow uses the accent moved 20% toward white at 22% alpha, centered
                // lower and further right, and smaller (900 px against 1400 px).
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.radialGradient(
                            listOf(
                                lerp(accent, Color.White, 0.2f).copy(alpha = 0.22f),
                                Color.Transparent,
                            ),
                            center = Offset(1900f, 900f),
                            radius = 900f,
                        ),
                    ),
                )
                // With no logo URL the watermark is skipped and only the glows remain; the logo is
                // capped at 360 dpx and drawn at 12% opacity.
                it.logo?.let { url ->
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = dpx(60), end = dpx(80))
                            .size(dpx(360))
                            .graphicsLayer { alpha = 0.12f },
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
        // Scrims: left side and bottom.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0f to bg, 0.3f to bg.copy(alpha = 0.9f),
                    0.55f to bg.copy(alpha = 0.35f), 1f to bg.copy(alpha = 0.15f),
                ),
            ),
        )
        // This scrim is transparent down to 55% of the height, then ramps to 90% bg at the bottom
        // edge; it is drawn after the left scrim, so where they overlap the two darken together.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(0.55f to Color.Transparent, 1f to bg.copy(alpha = 0.9f)),
            ),
        )
    }
}

/**
 * "Now on" panel content for the focused channel; shows nothing without a
 * channel. Crossfades in place on change (motion off = instant).
 */
@Composable
fun LiveNowPanel(item: Item?, modifier: Modifier = Modifier) {
    // The early return comes before Crossfade, so going to null removes the panel at once without
    // a fade, and modifier is not applied.
    if (item == null) return
    Crossfade(
        targetState = item,
        modifier = modifier,
        animationSpec = tween(if (Look.motion == 0) 0 else 400),
        label = "liveNow",
    ) { c ->
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.spacedBy(dpx(28)),
        ) {
            // Without a logo the Row begins directly with the text column.
            c.logo?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier.size(dpx(64)),
                    contentScale = ContentScale.Fit,
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dpx(10)),
                ) {
                    LiveBadge()
                    // An empty string stands in when no genre matches, so the badge row keeps its
                    // layout.
                    Text(
                        c.genres.firstOrNull() ?: "",
                        color = Mute,
                        fontSize = spx(15),
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp,
                    )
                }
                // The title line is left out when no current programme is found; at most one line,
                // cut off with an ellipsis beyond 640 dpx.
                c.epgNow?.let { epg ->
                    Text(
                        epg,
                        color = CreamDim,
                        fontSize = spx(20),
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.widthIn(max = dpx(640)),
                    )
                }
            }
        }
    }
}

/**
 * Red pill holding a pulsing white dot and the word LIVE; each badge instance remembers its own
 * pulse transition.
 */
@Composable
fun LiveBadge() {
    val transition = rememberInfiniteTransition(label = "live")
    // Alpha moves from 1 to 0.3 in 800 ms and back again, so one full pulse takes 1.6 s.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "liveA",
    )
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(dpx(8)))
            .background(Color(0xFFE11D48))
            .padding(horizontal = dpx(12), vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With motion off the dot is pinned at full alpha, though the transition above still runs;
        // RoundedCornerShape(50) is 50 percent, which turns the 9 dpx square into a circle.
        Box(
            Modifier
                .size(dpx(9))
                .graphicsLayer { this.alpha = if (Look.motion == 0) 1f else alpha }
                .clip(RoundedCornerShape(50))
                .background(Color.White),
        )
        Text(
            "LIVE",
            color = Color.White,
            fontSize = spx(15),
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 2.sp,
            raw = true,
        )
    }
}

// Genre labels and the current programme title of a channel, read for the now panel.
private val Item.genres: List<String> get() = LiveGenre.ALL.filter { LiveGenre.matches(it, this) }.map { it.label }
/**
 * Looks up the channel's guide data by tvgId, then takes the current entry's title; null when
 * Epg.current finds nothing.
 */
private val Item.epgNow: String? get() = Epg.current(Xmltv.forChannel(tvgId))?.title
