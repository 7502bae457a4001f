/*
 * QuickTileCard draws a focusable, rounded home tile in stacked layers. Artwork sits on the right,
 * then a left-to-right fade in startColor, then a darkening toward the bottom, and finally a row
 * with the icon, title, subtitle and arrow. One remembered `focused` flag, set by onFocusChanged,
 * drives the scale animation, the glow and the border width and colour. When the tile has no image
 * and no logos, drawQuickTileAccent paints the artwork on a Canvas: a slanted gradient, a radial
 * glow and a motif chosen by tile.key.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun QuickTileCard(tile: QuickTile, modifier: Modifier) {
    // Set from hasFocus rather than isFocused, so focus on any child inside the tile also counts
    // as focused.
    var focused by remember { mutableStateOf(false) }
    // Animates toward focusScale(1.05f) when focused and back to 1f otherwise; "qt" only labels
    // the animation for tooling.
    val scale = animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "qt")
    val shape = RoundedCornerShape(dpx(12))
    // Modifier order matters here: clip comes before background so the gradient gets rounded
    // corners, and onFocusChanged sits before clickable so it can observe the focus that clickable
    // makes possible.
    Box(
        modifier = modifier
            .height(dpx(88))
            .graphicsLayer {
                // The animated value is read inside the graphicsLayer block, so each frame only
                // updates the layer and does not recompose the Box.
                scaleX = scale.value
                scaleY = scale.value
            }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(Brush.horizontalGradient(listOf(tile.startColor, tile.endColor)))
            .border(
                if (focused) 2.dp else 1.dp,
                if (focused) Color.White else tile.iconColor.copy(alpha = 0.22f),
                shape
            )
            .onFocusChanged { focused = it.hasFocus }
            .trackFocus()
            .clickable(onClick = tile.onClick)
    ) {
        // Right-hand artwork: backdrop image, up to three logos, or a drawn accent.
        if (tile.image != null) {
            // Covers the right 72% of the tile width at full height, cropped to fill it; the fade
            // layers below hide its left edge.
            AsyncImage(
                model = cardBackdrop(tile.image),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight().fillMaxWidth(0.72f),
                contentScale = ContentScale.Crop
            )
        } else if (tile.logos.isNotEmpty()) {
            // The end padding keeps the logos clear of the arrow, which ends 20 in from the right
            // edge and is 18 wide.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight().padding(end = dpx(46)),
                horizontalArrangement = Arrangement.spacedBy(dpx(8)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows at most three logos; extra ones are ignored, and one or two are shown as
                // given.
                tile.logos.take(3).forEach { logo ->
                    Box(
                        modifier = Modifier
                            .size(dpx(52))
                            .clip(CircleShape)
                            .background(Color(0x33FFFFFF))
                            .padding(dpx(8)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Fit keeps the whole logo visible inside the padded circle instead of
                        // cropping it.
                        AsyncImage(
                            model = logo,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
        } else {
            // The Canvas covers the right 62% of the tile, so `size` inside drawQuickTileAccent
            // means this area, not the whole tile.
            Canvas(Modifier.align(Alignment.CenterEnd).fillMaxHeight().fillMaxWidth(0.62f)) {
                drawQuickTileAccent(tile, this)
            }
        }
        // Fade the artwork into the tile colour from the left, and darken the bottom.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(
                    0f to tile.startColor,
                    0.38f to tile.startColor.copy(alpha = 0.85f),
                    0.7f to tile.startColor.copy(alpha = 0.15f),
                    1f to Color.Transparent
                )
            )
        )
        // Drawn after the horizontal fade, so the two gradients stack and the bottom-left ends up
        // darkest.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0f to Color.Transparent,
                    1f to Color(0x55000000)
                )
            )
        )
        // Declared last so the text and icons paint above both overlay gradients.
        Row(
            modifier = Modifier.fillMaxSize().padding(start = dpx(22), end = dpx(20)),
            horizontalArrangement = Arrangement.spacedBy(dpx(16)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MenuIcon(tile.icon, tile.iconColor, Modifier.size(dpx(34)))
            // weight(1f) takes the width left over after the icon and arrow, which keeps the arrow
            // pinned at the end; the subtitle ellipsizes within it, while the title is simply
            // clipped at one line.
            Column(Modifier.weight(1f)) {
                Text(
                    tile.title,
                    color = Color.White,
                    fontSize = spx(18),
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                Text(
                    tile.sub,
                    color = Tok.textMid,
                    fontSize = spx(14),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            AppIcon(AIcon.Right, Color.White, size = dpx(18))
        }
    }
}

/**
 * Takes the DrawScope as a parameter and enters it with `with`, so size, toPx and the draw calls
 * all resolve against the Canvas area.
 */
private fun drawQuickTileAccent(tile: QuickTile, scope: DrawScope) {
    with(scope) {
    // Slanted poster area.
    val slant = 34.dp.toPx()
    // Builds a quadrilateral whose left edge leans: it starts at `slant` px from the left at the
    // top and reaches x 0 at the bottom. On a 400×176 px canvas with slant 68 px, the corners are
    // (400,0), (68,0), (0,176) and (400,176).
    val poster = Path().apply {
        moveTo(size.width, 0f)
        lineTo(slant, 0f)
        lineTo(0f, size.height)
        lineTo(size.width, size.height)
        close()
    }
    // The gradient starts 10% in from the left and runs diagonally to the bottom-right corner.
    drawPath(
        path = poster,
        brush = Brush.linearGradient(
            colors = listOf(tile.startColor, tile.endColor),
            start = Offset(size.width * 0.10f, 0f),
            end = Offset(size.width, size.height)
        )
    )

    // The glow is centred at 72% of the width and half the height, with radius 0.6 × minDimension;
    // on 400×176 px that gives centre (288,88) and radius 105.6 px.
    val gx = size.width * 0.72f
    val gy = size.height * 0.50f
    drawCircle(
        Brush.radialGradient(
            listOf(Color.White.copy(alpha = 0.26f), Color.Transparent),
            center = Offset(gx, gy),
            radius = size.minDimension * 0.6f
        ),
        center = Offset(gx, gy),
        radius = size.minDimension * 0.6f
    )

    // Keys are matched as exact strings; any other key gets only the slanted area and the glow.
    // "Channel" draws four faint diagonal lines spaced 14% of the width apart.
    when (tile.key) {
        "Kids" -> {
            // Kids: two translucent circles, a pale yellow one upper-right and a smaller white one
            // lower-right.
            drawCircle(Color(0xFFFFEE99).copy(alpha = 0.22f), size.minDimension * 0.24f, Offset(size.width * 0.74f, size.height * 0.34f))
            drawCircle(Color.White.copy(alpha = 0.13f), size.minDimension * 0.15f, Offset(size.width * 0.86f, size.height * 0.70f))
        }
        "Sports" -> {
            val cy = size.height * 0.5f
            // Sports: five pairs of outlined circles whose centres step from 60% to 96% of the
            // width. Each pair is shifted ±3 px, and the stroke width 2f is in pixels, not dp. The
            // last pair overruns the canvas edge and is trimmed by the tile's clip.
            repeat(5) { i ->
                val cx = size.width * (0.60f + i * 0.09f)
                drawCircle(tile.iconColor, 12.dp.toPx(), Offset(cx - 3f, cy), style = Stroke(2f))
                drawCircle(tile.iconColor, 12.dp.toPx(), Offset(cx + 3f, cy), style = Stroke(2f))
            }
        }
        "Channel" -> repeat(4) { i ->
            drawLine(Color.White.copy(alpha = 0.04f), Offset(size.width * (0.48f + i * 0.14f), 0f), Offset(size.width * (0.30f + i * 0.14f), size.height), 1.dp.toPx())
        }
        // Movies: a single poster plus a left-to-right arrow.
        "Movie" -> {
            // The poster position scales with the canvas, but its 52×78 dp size does not, so on a
            // short canvas it can run past the bottom.
            val mx = size.width * 0.62f
            val my = size.height * 0.16f
            drawRoundRect(Color.White.copy(alpha = 0.20f), Offset(mx, my), Size(52.dp.toPx(), 78.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(tile.iconColor.copy(alpha = 0.35f), Offset(mx + 8.dp.toPx(), my + 8.dp.toPx()), Size(36.dp.toPx(), 6.dp.toPx()), CornerRadius(3.dp.toPx()))
            // Left → right motion cue
            val ay = size.height * 0.78f
            // The shaft runs from 50% to 86% of the width at 78% of the height.
            drawLine(Color.White.copy(alpha = 0.45f), Offset(size.width * 0.50f, ay), Offset(size.width * 0.86f, ay), 2.dp.toPx())
            // This line and the next run from 79% of the width, 5 dp above and below the shaft, to
            // the shaft tip, forming the arrowhead.
            drawLine(Color.White.copy(alpha = 0.45f), Offset(size.width * 0.79f, ay - 5.dp.toPx()), Offset(size.width * 0.86f, ay), 2.dp.toPx())
            drawLine(Color.White.copy(alpha = 0.45f), Offset(size.width * 0.79f, ay + 5.dp.toPx()), Offset(size.width * 0.86f, ay), 2.dp.toPx())
        }
        // Series: a stack of three posters.
        "Series" -> {
            // Series: each poster is offset by 9 dp left and 8 dp down from the one behind it.
            // They are drawn back to front, so the tinted front poster at baseX covers the other
            // two.
            val baseX = size.width * 0.56f
            val baseY = size.height * 0.30f
            val pw = 46.dp.toPx(); val ph = 66.dp.toPx()
            drawRoundRect(Color.White.copy(alpha = 0.10f), Offset(baseX + 18.dp.toPx(), baseY), Size(pw, ph), CornerRadius(5.dp.toPx()))
            drawRoundRect(Color.White.copy(alpha = 0.16f), Offset(baseX + 9.dp.toPx(), baseY + 8.dp.toPx()), Size(pw, ph), CornerRadius(5.dp.toPx()))
            drawRoundRect(tile.iconColor.copy(alpha = 0.30f), Offset(baseX, baseY + 16.dp.toPx()), Size(pw, ph), CornerRadius(5.dp.toPx()))
            // This line and the next cross over the front poster's upper area, forming an X
            // between x +10 and +32 dp.
            drawLine(Color.White.copy(alpha = 0.6f), Offset(baseX + 10.dp.toPx(), baseY + 24.dp.toPx()), Offset(baseX + 32.dp.toPx(), baseY + 16.dp.toPx()), 2.dp.toPx())
            drawLine(Color.White.copy(alpha = 0.6f), Offset(baseX + 10.dp.toPx(), baseY + 16.dp.toPx()), Offset(baseX + 32.dp.toPx(), baseY + 24.dp.toPx()), 2.dp.toPx())
        }
        // Random: a question-mark card with dice pips.
        "Random" -> {
            // The question mark is built from three line segments plus a dot, all placed relative
            // to the outlined card at (qx, qy).
            val qx = size.width * 0.68f
            val qy = size.height * 0.18f
            drawRoundRect(Color.White.copy(alpha = 0.18f), Offset(qx, qy), Size(44.dp.toPx(), 56.dp.toPx()), CornerRadius(8.dp.toPx()), style = Stroke(2.dp.toPx()))
            drawLine(Color.White.copy(alpha = 0.7f), Offset(qx + 14.dp.toPx(), qy + 16.dp.toPx()), Offset(qx + 30.dp.toPx(), qy + 16.dp.toPx()), 2.dp.toPx())
            drawLine(Color.White.copy(alpha = 0.7f), Offset(qx + 30.dp.toPx(), qy + 16.dp.toPx()), Offset(qx + 30.dp.toPx(), qy + 30.dp.toPx()), 2.dp.toPx())
            drawLine(Color.White.copy(alpha = 0.7f), Offset(qx + 30.dp.toPx(), qy + 30.dp.toPx()), Offset(qx + 22.dp.toPx(), qy + 38.dp.toPx()), 2.dp.toPx())
            drawCircle(Color.White.copy(alpha = 0.7f), 2.dp.toPx(), Offset(qx + 22.dp.toPx(), qy + 48.dp.toPx()))
            // dice pips
            val py = size.height * 0.78f
            // Four pips sit evenly from 62% to 86% of the width on one row at 78% of the height.
            listOf(0.62f, 0.70f, 0.78f, 0.86f).forEach { fx -> drawCircle(Color.White.copy(alpha = 0.45f), 2.5.dp.toPx(), Offset(size.width * fx, py)) }
        }
    }
    }
}
