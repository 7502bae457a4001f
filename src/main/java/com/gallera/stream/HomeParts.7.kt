/*
 * Draws parts of a home screen: a top action rail, and quick-access tile cards whose backgrounds
 * are line-art emblems painted on a Canvas. ActionRail puts a profile pill on one side and a
 * connection pill plus a search chip on the other, and hands each caller callback straight to its
 * element. QuickTileCard keeps two remembered flags, focus and press, which set the edge color,
 * the edge width and an animated scale. Its Canvas calls tileArt, which picks an emblem by the
 * tile's icon id and sizes every stroke and shape from the canvas width and height, so the art
 * follows the tile's size.
 */
package com.gallera.stream

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.sin

@Composable
private fun ActionRail(
    owner: HouseholdOwner?,
    connectionLabel: String,
    connectionActive: Boolean,
    onSwitchProfile: () -> Unit,
    onConnectionClick: () -> Unit,
    onSearchClick: () -> Unit,
) {
    // SpaceBetween pushes the profile pill to the start and the grouped connection and search
    // controls to the end, whatever the rail width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfilePill(owner = owner, onClick = onSwitchProfile)
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ConnectionPill(text = connectionLabel, active = connectionActive, onClick = onConnectionClick)
            // The search chip is always prominent, so it always gets the brighter surface, accent
            // glyph and text colors of SmallActionChip.
            SmallActionChip(label = "Search", icon = "Q", prominent = true, onClick = onSearchClick)
        }
    }
}

@Composable
private fun ConnectionPill(text: String, active: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(Radius.Pill)
    // The active flag sets three colors together: the pill background, the status dot and the
    // label.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(if (active) Color(0xFF0E2218) else Ink.SurfaceFaint)
            .focusCard(onClick = onClick, pill = true)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // RoundedCornerShape(50) is a percentage, so the 8 dp square box is clipped to a circle.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(50))
                .background(if (active) Ink.Success else Ink.FaintSoft),
        )
        Text(text, color = if (active) Ink.Success else Ink.TextDim, fontSize = 12.sp)
    }
}

@Composable
private fun SmallActionChip(label: String, icon: String, prominent: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(Radius.Action)
    Row(
        modifier = Modifier
            .clip(shape)
            .background(if (prominent) Ink.Surface else Ink.SurfaceFaint)
            .focusCard(onClick = onClick, pill = true)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon is a text glyph, not an image; prominent switches the glyph color, the label
        // color and the background together.
        Text(
            icon,
            color = if (prominent) Ink.AccentBright else Ink.Muted,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
        )
        Text(label, color = if (prominent) Ink.Text else Ink.Muted, fontSize = 12.sp)
    }
}

@Composable
fun QuickTileCard(tile: QuickTile, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }           // bright edge
    val pressed = remember { mutableStateOf(false) }           // "accepted" pulse
    // The finished listener runs at the end of each leg. After the press leg it clears pressed,
    // which sets the target back to 1f. After the return leg pressed is already false, so the
    // guard does nothing.
    val scale by animateFloatAsState(
        targetValue = if (pressed.value) NavMotion.PressScale else 1f,
        animationSpec = tween(NavMotion.PressMillis, easing = FastOutSlowInEasing),
        label = "quickTileScale",
        finishedListener = { if (pressed.value) pressed.value = false },
    )
    // Focus swaps in the focus ring color and thickens the border from 1 dp to 1.5 dp; both values
    // feed the border of the art box below.
    val edge = if (focused.value) QuickTileFocusRing else QuickTileEdge
    val edgeWidth = if (focused.value) 1.5.dp else 1.dp
    // Width comes before the end padding, so the column is QuickTileWidth wide and its content,
    // including the art box filled to max width, is narrower by LauncherOverscanSafeInset. The
    // scaling layer sits outside the focus and click modifiers and scales everything inside it,
    // padding included. onFocusChanged comes before focusable so it sees that focus target's
    // state.
    Column(
        modifier = Modifier
            .width(QuickTileWidth)
            .padding(end = LauncherOverscanSafeInset)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clickable {
                // The press only changes the scale target; the animation above eases toward
                // NavMotion.PressScale over NavMotion.PressMillis, and its finishedListener clears it.
                pressed.value = true
                onClick()
            },
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(QuickTileHeight)
                .clip(RoundedCornerShape(Radius.Action))
                .background(Ink.Surface)
                .border(edgeWidth, edge, RoundedCornerShape(Radius.Action)),
        ) {
            // The tile art fills the card behind the label.
            Canvas(modifier = Modifier.matchParentSize()) {
                // tile.icon is the emblem id passed to tileArt; an id with no case of its own,
                // such as 4, 5 or 6, draws a single faint circle.
                tileArt(tile.icon, tile.iconColor)
            }
            // With maxLines 1 and no overflow setting, a long label is cut off at the edge instead
            // of ending in an ellipsis.
            Text(
                tile.label,
                color = Ink.Text,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier.align(Alignment.BottomStart).padding(horizontal = 16.dp, vertical = 14.dp),
            )
        }
        Spacer(Modifier.height(6.dp))
        // A long tag ends in an ellipsis; the marquee modifier receives the current focus flag.
        Text(
            tile.tag,
            color = Ink.Muted,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .basicMarquee(focused.value)
                .padding(horizontal = 4.dp),
        )
    }
}

// Line-art emblem per quick tile, chosen by id, drawn in translucent shades of
// the tile's icon color.
private fun DrawScope.tileArt(id: Int, color: Color) {
    val w = size.width
    val h = size.height
    // The stroke width is 4.5 percent of the height, so a canvas 100 px tall draws 4.5 px lines;
    // every outline below, heart outlines included, uses this stroke.
    val line = Stroke(width = h * 0.045f, cap = StrokeCap.Round)
    // Three alpha levels of the tile color: 0.22 for fills, 0.45 for secondary lines and dots, 0.7
    // for the main outlines.
    val faint = color.copy(alpha = 0.22f)
    val line2 = color.copy(alpha = 0.45f)
    val line3 = color.copy(alpha = 0.7f)

    // Heart whose notch sits at (x, top - scale * 0.45) and tip at (x, top + scale * 0.9).
    fun heart(x: Float, top: Float, scale: Float, color: Color, filled: Boolean) {
        // The path starts at the tip, curves up the left lobe to the notch, then down the right
        // lobe back to the tip. For scale 10 at top 50, the notch is at y 45.5 and the tip at y
        // 59.
        val p = Path().apply {
            moveTo(x, top + scale * 0.9f)
            cubicTo(x - scale * 1.3f, top + scale * 0.1f, x - scale * 1.1f, top - scale * 1.0f, x, top - scale * 0.45f)
            cubicTo(x + scale * 1.1f, top - scale * 1.0f, x + scale * 1.3f, top + scale * 0.1f, x, top + scale * 0.9f)
            close()
        }
        // The color parameter shadows the outer tile color, so each call chooses its own shade.
        if (filled) drawPath(p, color) else drawPath(p, color, style = line)
    }

    when (id) {
        1 -> { // circle ringed by six dots, over a small grid of bars
            // For h = 100 the ring radius r is 46 px, the six dots sit on a 25.3 px ring (0.55r)
            // at 60 degree steps, and each dot has a radius of 9.2 px (0.2r).
            val cx = w * 0.72f; val cy = h * 0.5f; val r = h * 0.46f
            drawCircle(faint, radius = r, center = androidx.compose.ui.geometry.Offset(cx, cy))
            drawCircle(line3, radius = r, center = androidx.compose.ui.geometry.Offset(cx, cy), style = line)
            for (i in 0 until 6) {
                val a = Math.toRadians(i * 60.0)
                val px = cx + (r * 0.55f * cos(a)).toFloat()
                val py = cy + (r * 0.55f * sin(a)).toFloat()
                drawCircle(line2, radius = r * 0.2f, center = androidx.compose.ui.geometry.Offset(px, py))
            }
            drawRoundRect(line2, topLeft = androidx.compose.ui.geometry.Offset(w * 0.2f, h * 0.62f), size = androidx.compose.ui.geometry.Size(w * 0.34f, h * 0.26f), cornerRadius = androidx.compose.ui.geometry.CornerRadius(h * 0.04f), style = line)
            // Bar i starts at 0.23w + i * 0.065w, so the fifth bar (i = 4) starts at 0.49w and
            // ends at 0.52w, inside the box that ends at 0.54w.
            for (i in 0 until 5) { drawRect(line2, topLeft = androidx.compose.ui.geometry.Offset(w * 0.23f + i * w * 0.065f, h * 0.68f), size = androidx.compose.ui.geometry.Size(w * 0.03f, h * 0.05f)) }
        }
        2 -> { // three stacked cards with a play triangle on the front one
            val l = w * 0.36f; val t = h * 0.2f; val ew = w * 0.46f; val eh = h * 0.6f
            // Layers are drawn back to front, so layer 0 ends up on top. Each deeper layer moves
            // right by 0.14h and up by 0.4 of that; layer 2 moves 0.28h right and 0.112h up. Only
            // the front card gets the 0.22 fill and the 0.7 outline.
            for (layer in 2 downTo 0) {
                val off = layer * h * 0.14f
                val c = if (layer == 0) faint else color.copy(alpha = 0.12f)
                drawRoundRect(c, topLeft = androidx.compose.ui.geometry.Offset(l + off, t - off * 0.4f), size = androidx.compose.ui.geometry.Size(ew, eh), cornerRadius = androidx.compose.ui.geometry.CornerRadius(h * 0.07f))
                drawRoundRect(if (layer == 0) line3 else line2, topLeft = androidx.compose.ui.geometry.Offset(l + off, t - off * 0.4f), size = androidx.compose.ui.geometry.Size(ew, eh), cornerRadius = androidx.compose.ui.geometry.CornerRadius(h * 0.07f), style = line)
            }
            // The flat side of the triangle runs at x 0.54w from 0.36h to 0.64h, and its point
            // lies 0.26h to the right at mid height. The offset is measured in height units, so
            // the triangle keeps its shape on wider tiles.
            val pup = Path().apply { moveTo(w * 0.54f, h * 0.36f); lineTo(w * 0.54f, h * 0.64f); lineTo(w * 0.54f + h * 0.26f, h * 0.5f); close() }
            drawPath(pup, line3)
        }
        3 -> { // screen with signal arcs and a dot
            drawRoundRect(faint, topLeft = androidx.compose.ui.geometry.Offset(w * 0.38f, h * 0.22f), size = androidx.compose.ui.geometry.Size(w * 0.5f, h * 0.62f), cornerRadius = androidx.compose.ui.geometry.CornerRadius(h * 0.08f))
            drawRoundRect(line3, topLeft = androidx.compose.ui.geometry.Offset(w * 0.38f, h * 0.22f), size = androidx.compose.ui.geometry.Size(w * 0.5f, h * 0.62f), cornerRadius = androidx.compose.ui.geometry.CornerRadius(h * 0.08f), style = line)
            // For i = 1 to 3 the diameter grows by 0.32h while topLeft moves up and left by 0.16h,
            // so every arc shares the center (0.2w + 0.06h, 0.5h). For i = 1, d = 0.44h and top =
            // 0.28h, which gives a center y of 0.5h. The sweep from -60 to +60 degrees opens to
            // the right, where zero degrees points.
            for (i in 1 until 4) {
                val inset = i * h * 0.16f
                val d = i * h * 0.32f + h * 0.12f
                drawArc(line2, startAngle = -60f, sweepAngle = 120f, useCenter = false, topLeft = androidx.compose.ui.geometry.Offset(w * 0.2f - inset, h * 0.5f - inset - h * 0.06f), size = androidx.compose.ui.geometry.Size(d, d), style = line)
            }
            // The dot sits inside the screen rectangle, a little below its vertical middle.
            drawCircle(line3, radius = h * 0.06f, center = androidx.compose.ui.geometry.Offset(w * 0.63f, h * 0.53f))
        }
        7 -> { // one large heart and two small ones
            // The same geometry is drawn twice, fill first and outline second. With scale 0.5h the
            // notch is at 0.295h and the tip at 0.97h.
            heart(w * 0.7f, h * 0.52f, h * 0.5f, faint, filled = true)
            heart(w * 0.7f, h * 0.52f, h * 0.5f, line3, filled = false)
            heart(w * 0.36f, h * 0.3f, h * 0.16f, line2, filled = true)
            heart(w * 0.45f, h * 0.78f, h * 0.11f, line2, filled = true)
        }
        8 -> { // three overlapping notched ribbons
            // Each ribbon is 0.34h wide but steps right by only 0.3h, so neighbors overlap by
            // 0.04h. The top steps down by 0.05h while the bottom stays at 0.92h, so each later
            // ribbon is shorter.
            for (i in 0 until 3) {
                val left = w * 0.44f + i * h * 0.3f
                val top = h * 0.14f + i * h * 0.05f
                val p = Path().apply {
                    moveTo(left, top)
                    lineTo(left + h * 0.34f, top)
                    lineTo(left + h * 0.34f, h * 0.92f)
                    // The bottom edge dips into a V whose point rises to 0.74h at the middle of
                    // the ribbon.
                    lineTo(left + h * 0.17f, h * 0.74f)
                    lineTo(left, h * 0.92f)
                    close()
                }
                // The last ribbon is drawn on top and gets the stronger fill and outline.
                drawPath(p, if (i == 2) faint else color.copy(alpha = 0.12f))
                drawPath(p, if (i == 2) line3 else line2, style = line)
            }
        }
        else -> drawCircle(faint, radius = h * 0.45f, center = androidx.compose.ui.geometry.Offset(w * 0.7f, h * 0.5f))
    }
}
