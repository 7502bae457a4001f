/*
 * Draws one landscape tile for an item in a focusable row. It reads the item's metadata, picks the
 * best available image, and stacks the image, a darkening gradient, an optional warning icon, the
 * text lines and a dimming overlay inside one clipped box. The billboardFocus callback sets the
 * local focused flag, which drives the scale, border and glow. That flag, together with
 * LocalRowFocus, decides whether this tile is dimmed.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Border colour for an unfocused card; a focused card uses a translucent white border instead.
 */
private val CardLine = Tok.line
private val SoftInk = Tok.textLow

/** Landscape card: backdrop (or poster/logo), title, first genre, year or seasons, rating. */
@Composable
fun LandscapeCard(item: Item, modifier: Modifier, onClick: () -> Unit) {
    // Meta can be null, so every use below is null-safe and the card still draws from the item's
    // own fields.
    val meta = rememberMetaState(item).meta
    var focused by remember { mutableStateOf(false) }
    // A focused card animates toward focusScale(1.07f) and returns to 1 when focus leaves.
    val scale by animateFloatAsState(if (focused) focusScale(1.07f) else 1f, label = "land")
    val shape = RoundedCornerShape(dpx(8))
    // Dim the other cards while the row has focus on one of them.
    val dim by animateFloatAsState(
        if (LocalRowFocus.current && !focused) 0.5f else 1f,
        tween(if (Look.motion == 0) 0 else 320),
        label = "dim",
    )
    // Tries the backdrop, then the poster, then item.logo. With no metadata this falls to the
    // logo, and if that is null too the placeholder is shown.
    val img = meta?.backdrop?.let { cardBackdrop(it) }
        ?: meta?.poster?.let { cardPoster(it) }
        ?: item.logo
    Box(
        modifier
            .aspectRatio(1.3f)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), Surf2)))
            .border(1.dp, if (focused) Color(0x40FFFFFF) else CardLine, shape)
            .billboardFocus(item) { focused = it }
            .trackFocus()
            .clickable(onClick = onClick),
    ) {
        if (img == null) {
            ArtPlaceholder(item, Modifier.fillMaxSize(), false)
        } else {
            AsyncImage(
                model = img,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Clear over the top 35%, then darkening to near-black at the bottom so the white text
        // stays readable over any image.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(0.35f to Color.Transparent, 1f to Color(0xF5070709))
            )
        )
        // The warning appears only for non-series items whose url DeadLinks reports as dead.
        if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
            AppIcon(AIcon.Warning, DS.gold, Modifier.align(Alignment.TopStart).padding(dpx(8)), dpx(18))
        }
        Column(
            Modifier.align(Alignment.BottomStart).fillMaxWidth()
                .padding(start = dpx(12), end = dpx(12), bottom = dpx(10))
        ) {
            Text(
                item.title, color = Color.White, fontSize = spx(16), fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1, verbatim = true,
            )
            meta?.genres?.firstOrNull()?.let {
                Text(it, color = SoftInk, fontSize = spx(13), maxLines = 1, verbatim = true)
            }
            Row(Modifier.padding(top = dpx(4)), verticalAlignment = Alignment.CenterVertically) {
                // Series show seasonsText. Other items fall back from meta year to item year to
                // "Film", so a film with no metadata and year 2010 shows "2010".
                val sub = if (item.kind == Kind.SERIES) seasonsText(item)
                    else meta?.year ?: item.year?.toString() ?: "Film"
                Text(
                    sub, Modifier.weight(1f), color = SoftInk, fontSize = spx(12),
                    overflow = TextOverflow.Ellipsis, maxLines = 1, verbatim = item.kind != Kind.SERIES,
                )
                meta?.rating?.let { r ->
                    AppIcon(AIcon.Star, Accent1, Modifier, dpx(14))
                    Spacer(Modifier.width(dpx(5)))
                    // Shows one decimal, so a rating of 8.04 prints as "8.0".
                    Text(
                        "%.1f".format(r), color = Color.White, fontSize = spx(13),
                        fontWeight = FontWeight.SemiBold, verbatim = true,
                    )
                }
            }
        }
        // Drawn last so it covers every layer. Black at alpha 1 - dim gives 0.5 when another card
        // in the row holds focus, and 0 (invisible) otherwise.
        Box(Modifier.fillMaxSize().drawBehind { drawRect(Color.Black, alpha = 1f - dim) })
    }
}
