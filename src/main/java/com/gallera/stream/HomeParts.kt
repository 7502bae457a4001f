package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.animation.core.animateFloatAsState

const val CARD_POSTER = 0
const val CARD_LAND = 1
const val CARD_TOP10 = 2

// ───────────────────────────────────────────────────────────────────────────
// COMPOSITION LOCALS
// ───────────────────────────────────────────────────────────────────────────

private val CardBg = Color(0xFF141418)
private val CardLine = Tok.line
private val SoftInk = Tok.textLow

val rowPadX: Dp
    get() = dpx(24) // unified gutter on every content row

/** Scroll the home page back to the top; provided by the screen that hosts the rows. */
val LocalScrollTop = compositionLocalOf<suspend () -> Unit> { {} }

/** Card widths and gaps shared by the card rows, provided by the home screen. */
val LocalCardGrid = compositionLocalOf {
    CardGrid(183.dp, 141.dp, 183.dp, 16.dp, 330.dp, 12.dp)
}

/**
 * Builds the card grid for [contentW]: column counts come from the card [size]
 * setting, and `perRow > 0` forces the count of the second card width.
 */
fun cardGrid(contentW: Dp, size: Int = General.cardSize, perRow: Int = 0): CardGrid {
    // Width of one card when [n] cards share [contentW] with [between] between them.
    fun col(n: Int, between: Dp): Dp = (contentW - between * (n - 1)) / n
    val gap = dpx(16)
    val gapSmall = dpx(14)
    // Card size is clamped to 0..2, so any other value falls back to the nearest table entry.
    // Index 0 gives the most columns and so the narrowest cards.
    val cols = intArrayOf(8, 6, 5)[size.coerceIn(0, 2)]
    // A positive perRow overrides only the second width's column count. The other two still follow
    // the size setting.
    val smallCols = if (perRow <= 0) intArrayOf(10, 8, 6)[size.coerceIn(0, 2)] else perRow
    val top10Cols = intArrayOf(5, 4, 3)[size.coerceIn(0, 2)]
    // Arguments are positional in the same order as the default grid. The first and third widths
    // always match. Example: contentW 1000dp with 8 columns and a 16dp gap gives (1000 − 7·16) / 8
    // = 111dp per card.
    return CardGrid(col(cols, gap), col(smallCols, gapSmall), col(cols, gap), gap, col(top10Cols, gap), gapSmall)
}

/**
 * Only an exact "/t/p/w1280/" segment is swapped for the w780 size. Any other URL is returned
 * unchanged.
 */
internal fun cardBackdrop(url: String): String =
    url.replace("/t/p/w1280/", "/t/p/w780/")

/** One info line under the hero title: year, genre, episode count or runtime, then
 *  scores. With [dots] the genre leads, dots separate the entries and no scores show. */
@Composable
internal fun HeroMetaLine(item: Item, meta: Meta?, dots: Boolean = false) {
    // (label, translate)
    val tokens = buildList<Pair<String, Boolean>> {
        if (dots && meta != null) meta.genres?.firstOrNull()?.let { add(it to true) }
        (meta?.year ?: item.year?.toString())?.let { add(it to true) }
        if (!dots && meta != null) meta.genres?.firstOrNull()?.let { add(it to true) }
        // False because seriesCountText already translates its text.
        if (item.kind == Kind.SERIES) add(seriesCountText(item) to false)
        else if (meta?.runtime?.let { it > 0 } == true) {
            // Non-null here because the branch requires runtime > 0.
            val m = meta.runtime!!
            // Example: 135 gives "2h 15min" and 45 gives "45 min".
            add((if (m >= 60) "${m / 60}h ${m % 60}min" else "$m min") to true)
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(14)), verticalAlignment = Alignment.CenterVertically) {
        tokens.forEachIndexed { i, (t, translate) ->
            if (i > 0) {
                // Dots: solid dot separator. Otherwise a thin vertical bar.
                if (dots) Box(Modifier.size(dpx(4)).clip(CircleShape).background(Color(0x99FFFFFF)))
                else Box(Modifier.width(1.dp).height(dpx(16)).background(Color(0x66FFFFFF)))
            }
            Text(t, color = Color(0xFFD4D4DA), fontSize = spx(if (dots) 15 else 16), maxLines = 1, translate = translate)
        }
        if (!dots && meta != null && (meta.imdbRating != null || meta.rtRating != null || meta.rating != null)) {
            // The bar only appears when some token comes before the scores.
            if (tokens.isNotEmpty()) Box(Modifier.width(1.dp).height(dpx(16)).background(Color(0x66FFFFFF)))
            ScoreRow(meta, 17)
        }
    }
}

/** Season and episode count for a series; empty while its structure is loaded lazily. */
internal fun seriesCountText(item: Item): String {
    if (XtreamLogic.isLazy(item)) return ""
    val n = item.episodes.size
    if (n > 0) return Lang.tr(seasonsText(item)) + " · " + Lang.tr(if (n == 1) "1 Episode" else "$n Episoden")
    return Lang.tr(seasonsText(item))
}

@Composable
fun ScoreRow(meta: Meta, i: Int) {
    // Every gap, font and padding scales from i. For example, i = 16 gives a 9.6 row gap and a
    // 14.4 IMDb font.
    val size = i.toFloat()
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(size * 0.6f)), verticalAlignment = Alignment.CenterVertically) {
            // Padding comes after background, so the yellow fill also covers the padded area
            // around the text.
            meta.imdbRating?.let { Text("IMDb $it", color = Color.Black, fontSize = spx(size * 0.9f), fontWeight = FontWeight.ExtraBold, maxLines = 1, modifier = Modifier.clip(RoundedCornerShape(dpx(5))).background(Color(0xFFF5C518)).padding(horizontal = dpx(size * 0.5f), vertical = dpx(size * 0.12f))) }
            meta.rtRating?.let {
                Row(horizontalArrangement = Arrangement.spacedBy(dpx(size * 0.3f)), verticalAlignment = Alignment.CenterVertically) {
                    AppIcon(AIcon.Tomato, Color(0xFFFA320A), Modifier, dpx(size * 1.1f))
                    Text(it, color = Color.White, fontSize = spx(i), fontWeight = FontWeight.Bold, maxLines = 1)
                }
            }
            // The generic rating is only shown when neither IMDb nor RT scores are available
            if (meta.imdbRating == null && meta.rtRating == null) meta.rating?.let {
                Row(horizontalArrangement = Arrangement.spacedBy(dpx(size * 0.3f)), verticalAlignment = Alignment.CenterVertically) {
                    AppIcon(AIcon.Star, accent1, Modifier, dpx(size * 1.1f))
                    Text("%.1f".format(it), color = accent1, fontSize = spx(i), fontWeight = FontWeight.SemiBold)
                }
            }
        }
}

/* ───── hero CTA button ─────
   Pill with icon and label. Idle = translucent glass with a white label;
   focus = the focus fill + ink glyph and a matching outline. A primary
   button tints its icon with the accent. */
@Composable
fun HeroButton(
    text: String,
    icon: AIcon,
    primary: Boolean,
    modifier: Modifier = Modifier,
    h: Int = 50,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // tap pulse and focus scale on the layer
    val pulse = rememberPulse()
    val live = if (focused) focusScale(1.06f) else 1f
    val fScale by animateFloatAsState(live, label = "herobtn")
    val txt = if (focused) DS.focusInk else Color.White
    // 50 percent corners make a full pill at any height.
    val shape = androidx.compose.foundation.shape.RoundedCornerShape(50)
    Row(
        modifier
            .graphicsLayer {
                // Tap pulse and focus scale multiply in the layer, so the button grows without
                // moving its neighbours.
                val s = pulse.scale * fScale
                scaleX = s; scaleY = s
            }
            .height(dpx(h))
            .clip(shape)
            .background(if (focused) DS.focusFill else Color(0x33FFFFFF))
            .border(1.dp, if (focused) DS.focusFill else Color(0x40FFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }.trackFocus()
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = dpx(h * 0.6f),
                vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(h * 0.28f))) {
        // Sizes follow h: at 54 the icon is 21.6, the text 18.36, side padding 32.4 and the gap
        // 15.12.
        AppIcon(
            icon,
            if (focused) DS.focusInk else if (primary) accent1 else Color.White,
            size = dpx(h * 0.4f))
        Text(text, color = txt, fontSize = spx(h * 0.34f),
            fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}
