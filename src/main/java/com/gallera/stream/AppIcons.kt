/*
 * Draws the app's vector icons on a Compose Canvas by turning each AIcon case into strokes, fills,
 * arcs and paths laid out in 24-unit grid coordinates. AppIcon sizes a Canvas and passes its
 * DrawScope to drawAIcon. drawAIcon computes one scale factor s from the canvas's smaller side and
 * hands it to the helpers (drawLine, poly, fillPoly, ring, arc) and shape builders (star, bell,
 * clockBack, eye), which multiply every coordinate and stroke width by it. IconLabel places
 * AppIcon and text in a row. No state is shared between calls, and each draw builds fresh Path
 * objects.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Vector icons. Every glyph is built from strokes/fills on the same 24x24
 * design grid, then scaled to the requested size.
 */
@Composable
fun AppIcon(
    icon: AIcon,
    tint: Color,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
) {
    // size(size) sets both dimensions, so the canvas is square unless the incoming modifier
    // constrains it further.
    Canvas(modifier = modifier.size(size)) { drawAIcon(icon, tint) }
}

/** A horizontal row of an optional icon, the text and an optional trailing icon. */
@Composable
fun IconLabel(
    icon: AIcon?,
    text: String,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight? = null,
    iconSize: Dp = 18.dp,
    iconTint: Color = color,
    trailing: AIcon? = null,
    raw: Boolean = false,
    maxLines: Int = 1,
    modifier: Modifier = Modifier,
) {
    // spacedBy adds the 8dp gap only between children that are actually emitted, so a missing icon
    // or empty text leaves no stray gap.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // iconTint defaults to the text color, so leading and trailing icons match the text unless
        // overridden.
        if (icon != null) AppIcon(icon, iconTint, size = iconSize)
        // Skipping empty text keeps an icon-only label from gaining an extra 8dp gap before a
        // zero-width Text.
        if (text.isNotEmpty()) {
            // Text beyond maxLines is cut off with an ellipsis, and raw is passed through
            // unchanged.
            Text(
                text = text,
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
                raw = raw,
            )
        }
        // The trailing icon reuses the leading icon's tint and size.
        if (trailing != null) AppIcon(trailing, iconTint, size = iconSize)
    }
}

/**
 * Overload taking grid coordinates: each endpoint and the width are multiplied by s. For example,
 * with a 48px canvas s is 2, so (12,5)-(12,19) at width 2.4 becomes (24,10)-(24,38) at 4.8px.
 * Round caps extend each end by half the width.
 */
private fun DrawScope.drawLine(color: Color, s: Float, x1: Float, y1: Float, x2: Float, y2: Float, w: Float = 2f) {
    drawLine(
        color = color,
        start = Offset(x1 * s, y1 * s),
        end = Offset(x2 * s, y2 * s),
        strokeWidth = w * s,
        cap = StrokeCap.Round,
    )
}

/**
 * pts is a flat list of x,y pairs and must hold at least one pair and an even count. pts[0] fails
 * on an empty array, and an odd count reads past the end at pts[i + 1].
 */
private fun DrawScope.poly(
    color: Color,
    s: Float,
    w: Float,
    closed: Boolean,
    vararg pts: Float,
) {
    val path = Path()
    path.moveTo(pts[0] * s, pts[1] * s)
    var i = 2
    while (i < pts.size) {
        path.lineTo(pts[i] * s, pts[i + 1] * s)
        i += 2
    }
    // Closing joins the last point back to the first, giving that corner a round join instead of
    // two round caps.
    if (closed) path.close()
    drawPath(path, color, style = Stroke(width = w * s, cap = StrokeCap.Round, join = StrokeJoin.Round))
}

/**
 * The shape is always closed and filled. The 1.2-unit stroke on top rounds the corners and pushes
 * the edges out by about 0.6 units.
 */
private fun DrawScope.fillPoly(color: Color, s: Float, vararg pts: Float) {
    val path = Path()
    path.moveTo(pts[0] * s, pts[1] * s)
    var i = 2
    while (i < pts.size) {
        path.lineTo(pts[i] * s, pts[i + 1] * s)
        i += 2
    }
    path.close()
    drawPath(path, color)
    // A thin rounded outline on top of the fill.
    drawPath(path, color, style = Stroke(width = 1.2f * s, cap = StrokeCap.Round, join = StrokeJoin.Round))
}

/**
 * The stroke is centred on the radius. The Info ring (r 9, width 2) therefore spans x 2 to 22 on
 * the grid.
 */
private fun DrawScope.ring(color: Color, s: Float, cx: Float, cy: Float, r: Float, w: Float = 2f) {
    drawCircle(
        color = color,
        radius = r * s,
        center = Offset(cx * s, cy * s),
        style = Stroke(width = w * s),
    )
}

/**
 * Converts centre and radius into the bounding square drawArc expects. Angles are in degrees, with
 * 0 at three o'clock and positive sweeping clockwise on screen. useCenter false leaves an open
 * arc.
 */
private fun DrawScope.arc(
    color: Color,
    s: Float,
    cx: Float,
    cy: Float,
    r: Float,
    start: Float,
    sweep: Float,
    w: Float = 2f,
) {
    drawArc(
        color = color,
        startAngle = start,
        sweepAngle = sweep,
        useCenter = false,
        topLeft = Offset((cx - r) * s, (cy - r) * s),
        size = Size(2f * r * s, 2f * r * s),
        style = Stroke(width = w * s, cap = StrokeCap.Round),
    )
}

/**
 * Builds 10 vertices 36° apart, starting straight up and alternating between outer radius 9.2 and
 * inner radius 4.0 around (12, 12.8). For i = 0 the angle is -90°, giving the top tip (12, 3.6).
 * The Path is returned unpainted, so callers choose fill or stroke.
 */
private fun star(s: Float): Path {
    val path = Path()
    for (i in 0 until 10) {
        val rad = if (i % 2 == 0) 9.2f else 4.0f
        val a = -Math.PI / 2 + i * Math.PI / 5
        val px = (12.0 + rad * Math.cos(a)).toFloat() * s
        val py = (12.8f + rad * Math.sin(a)).toFloat() * s
        if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
    }
    path.close()
    return path
}

/**
 * Traces the bell body from the left rim up two cubics to a dome top at (12,4.5) and down to the
 * right rim. close() adds the flat bottom edge at y 17. The lower-half arc below it is the
 * clapper, and the short line above it is the top stem.
 */
private fun DrawScope.bell(color: Color, s: Float) {
    val path = Path()
    path.moveTo(5f * s, 17f * s)
    path.lineTo(6.5f * s, 14.5f * s)
    path.lineTo(6.5f * s, 10.5f * s)
    path.cubicTo(6.5f * s, 7f * s, 9f * s, 4.5f * s, 12f * s, 4.5f * s)
    path.cubicTo(15f * s, 4.5f * s, 17.5f * s, 7f * s, 17.5f * s, 10.5f * s)
    path.lineTo(17.5f * s, 14.5f * s)
    path.lineTo(19f * s, 17f * s)
    path.close()
    drawPath(path, color, style = Stroke(width = 2f * s, cap = StrokeCap.Round, join = StrokeJoin.Round))
    arc(color, s, 12f, 18.6f, 2.2f, 0f, 180f)
    drawLine(color, s, 12f, 2.8f, 12f, 4.5f)
}

/**
 * The arc runs from 200° through 300° to 140°, leaving a 60° gap on the left. The arc starts at
 * about (5.0, 9.8), where the filled triangle sits as an arrowhead. The two lines are clock hands
 * meeting at (12.5,12.8).
 */
private fun DrawScope.clockBack(color: Color, s: Float) {
    arc(color, s, 12.5f, 12.5f, 8f, 200f, 300f)
    fillPoly(color, s, 2.6f, 8.6f, 6.8f, 8.2f, 4.2f, 12.6f)
    drawLine(color, s, 12.5f, 8f, 12.5f, 12.8f)
    drawLine(color, s, 12.5f, 12.8f, 15.6f, 14.8f)
}

/**
 * Each quadratic bulges only halfway toward its control point: (12 + 2·2.5 + 12)/4 gives a top at
 * y 7.25, and the bottom mirrors it at 16.75. A ring of radius 3 forms the pupil.
 */
private fun DrawScope.eye(color: Color, s: Float) {
    val path = Path()
    path.moveTo(2.5f * s, 12f * s)
    path.quadraticTo(12f * s, 2.5f * s, 21.5f * s, 12f * s)
    path.quadraticTo(12f * s, 21.5f * s, 2.5f * s, 12f * s)
    path.close()
    drawPath(path, color, style = Stroke(width = 2f * s, cap = StrokeCap.Butt, join = StrokeJoin.Round))
    ring(color, s, 12f, 12f, 3f)
}

/**
 * s maps the 24-unit grid onto the shorter side, and drawing starts at the top-left. A 60×40px
 * canvas gives s ≈ 1.667 and draws in the left 40×40 area without centring.
 */
private fun DrawScope.drawAIcon(icon: AIcon, color: Color) {
    val s = size.minDimension / 24f
    when (icon) {
        AIcon.Play -> fillPoly(color, s, 8f, 5.5f, 18.5f, 12f, 8f, 18.5f)
        // Fill first, then a 1.4-unit stroke with round joins, which softens the star's sharp
        // points. Butt caps have no effect on a closed path.
        AIcon.Star -> {
            val path = star(s)
            drawPath(path, color)
            drawPath(path, color, style = Stroke(width = 1.4f * s, cap = StrokeCap.Butt, join = StrokeJoin.Round))
        }
        // The outline variant uses the same path at a heavier 1.9 width, since it has no fill to
        // give it weight.
        AIcon.StarOutline -> drawPath(star(s), color, style = Stroke(width = 1.9f * s, cap = StrokeCap.Round, join = StrokeJoin.Round))
        AIcon.Check -> poly(color, s, 2.6f, false, 5f, 12.5f, 10f, 17.5f, 19f, 7f)
        AIcon.Close -> {
            drawLine(color, s, 6.5f, 6.5f, 17.5f, 17.5f, 2.4f)
            drawLine(color, s, 17.5f, 6.5f, 6.5f, 17.5f, 2.4f)
        }
        AIcon.Plus -> {
            drawLine(color, s, 12f, 5f, 12f, 19f, 2.4f)
            drawLine(color, s, 5f, 12f, 19f, 12f, 2.4f)
        }
        AIcon.Warning -> {
            // The closed triangle outline holds an exclamation mark made of a bar and a filled
            // dot.
            poly(color, s, 2f, true, 12f, 3.5f, 21.5f, 20f, 2.5f, 20f)
            drawLine(color, s, 12f, 9.5f, 12f, 14f, 2.2f)
            drawCircle(color, 1.3f * s, Offset(12f * s, 17f * s))
        }
        AIcon.Bell -> bell(color, s)
        // The slash is drawn over the full bell rather than cutting a gap in it.
        AIcon.BellOff -> {
            bell(color, s)
            drawLine(color, s, 4f, 3.5f, 20f, 20.5f, 2.2f)
        }
        AIcon.Mic -> {
            // A corner radius of 3 is half the width of 6, so the capsule's ends are fully round.
            // The arc below spans 0° to 180°, the lower half, forming the holder's U.
            drawRoundRect(
                color = color,
                topLeft = Offset(9f * s, 3f * s),
                size = Size(6f * s, 11f * s),
                cornerRadius = CornerRadius(3f * s, 3f * s),
                style = Stroke(width = 2f * s),
            )
            arc(color, s, 12f, 11f, 6f, 0f, 180f)
            drawLine(color, s, 12f, 17f, 12f, 20.5f)
            drawLine(color, s, 8.5f, 20.5f, 15.5f, 20.5f)
        }
        AIcon.Phone -> {
            drawRoundRect(
                color = color,
                topLeft = Offset(7f * s, 2.5f * s),
                size = Size(10f * s, 19f * s),
                cornerRadius = CornerRadius(2.4f * s, 2.4f * s),
                style = Stroke(width = 2f * s),
            )
            // The short bar near the bottom of the outlined body is the home indicator.
            drawLine(color, s, 10.5f, 18f, 13.5f, 18f, 1.8f)
        }
        AIcon.Info -> {
            ring(color, s, 12f, 12f, 9f)
            drawLine(color, s, 12f, 11f, 12f, 16.5f, 2.2f)
            drawCircle(color, 1.3f * s, Offset(12f * s, 7.8f * s))
        }
        AIcon.Grid -> {
            // Nested loop over two x and two y origins draws a 2×2 set of 6.5-unit squares with a
            // 3-unit gap.
            for (x in listOf(4f, 13.5f)) {
                for (y in listOf(4f, 13.5f)) {
                    drawRoundRect(
                        color = color,
                        topLeft = Offset(x * s, y * s),
                        size = Size(6.5f * s, 6.5f * s),
                        cornerRadius = CornerRadius(1.6f * s, 1.6f * s),
                        style = Stroke(width = 2f * s),
                    )
                }
            }
        }
        AIcon.Categories -> {
            // The four quadrants hold a square, a circle, a square and a triangle.
            drawRoundRect(
                color = color,
                topLeft = Offset(3.5f * s, 4f * s),
                size = Size(7f * s, 7f * s),
                cornerRadius = CornerRadius(1.6f * s, 1.6f * s),
                style = Stroke(width = 2f * s),
            )
            ring(color, s, 17f, 7.5f, 3.6f)
            drawRoundRect(
                color = color,
                topLeft = Offset(3.5f * s, 13.5f * s),
                size = Size(7f * s, 7f * s),
                cornerRadius = CornerRadius(1.6f * s, 1.6f * s),
                style = Stroke(width = 2f * s),
            )
            poly(color, s, 2f, true, 17f, 13.5f, 20.8f, 20.5f, 13.2f, 20.5f)
        }
        AIcon.Lists -> {
            // Each row places a filled bullet at x 4.8 and a line from x 9 to 20 at the same y.
            for (y in floatArrayOf(6.5f, 12f, 17.5f)) {
                drawCircle(color, 1.4f * s, Offset(4.8f * s, y * s))
                drawLine(color, s, 9f, y, 20f, y)
            }
        }
        AIcon.Refresh -> {
            // A 300° open ring with a filled arrowhead near its top.
            arc(color, s, 12f, 12.5f, 7.5f, -60f, 300f)
            // The arc begins at -60°, at about (15.75, 6.0), and this triangle surrounds that
            // point to form the arrowhead.
            fillPoly(color, s, 15.2f, 2.8f, 19.8f, 6.4f, 14.8f, 8.4f)
        }
        AIcon.External -> {
            // An open box missing its top-right corner, with a diagonal and a corner arrow leaving
            // through that gap.
            poly(color, s, 2f, false, 10f, 5f, 5f, 5f, 5f, 19f, 19f, 19f, 19f, 14f)
            drawLine(color, s, 12.5f, 11.5f, 19.5f, 4.5f)
            poly(color, s, 2f, false, 14.5f, 4.5f, 19.5f, 4.5f, 19.5f, 9.5f)
        }
        // All four chevrons share width 2.4 and the same 13 by 6.5 span, rotated in steps of 90°.
        AIcon.Up -> poly(color, s, 2.4f, false, 5.5f, 15f, 12f, 8.5f, 18.5f, 15f)
        AIcon.Down -> poly(color, s, 2.4f, false, 5.5f, 9f, 12f, 15.5f, 18.5f, 9f)
        AIcon.Left -> poly(color, s, 2.4f, false, 15f, 5.5f, 8.5f, 12f, 15f, 18.5f)
        AIcon.Right -> poly(color, s, 2.4f, false, 9f, 5.5f, 15.5f, 12f, 9f, 18.5f)
        // Filled, downward-pointing triangle.
        AIcon.Caret -> fillPoly(color, s, 7f, 9.5f, 17f, 9.5f, 12f, 15.5f)
        AIcon.Dot -> drawCircle(color, 4.5f * s, Offset(12f * s, 12f * s))
        AIcon.Gear -> {
            // Eight teeth are thick butt-capped radial strokes from r 6 to 9.2, offset by 22.5° so
            // none lies on an axis. The 2.6-wide ring at r 6.4 covers r 5.1 to 7.7, hiding the
            // teeth's inner ends.
            for (i in 0 until 8) {
                val a = i * Math.PI / 4 + Math.PI / 8
                drawLine(
                    color = color,
                    start = Offset((12 + 6 * Math.cos(a)).toFloat() * s, (12 + 6 * Math.sin(a)).toFloat() * s),
                    end = Offset((12 + 9.2f * Math.cos(a)).toFloat() * s, (12 + 9.2f * Math.sin(a)).toFloat() * s),
                    strokeWidth = 3.6f * s,
                    cap = StrokeCap.Butt,
                )
            }
            ring(color, s, 12f, 12f, 6.4f, 2.6f)
            ring(color, s, 12f, 12f, 2.2f, 2f)
        }
        AIcon.Sparkle -> {
            // Eight points alternate between four tips and four inner points, forming a four-armed
            // star.
            fillPoly(
                color, s,
                10f, 3f, 12f, 9f, 18f, 11f, 12f, 13f,
                10f, 19f, 8f, 13f, 2f, 11f, 8f, 9f,
            )
            // Small companion sparkle at the bottom-right corner.
            fillPoly(
                color, s,
                18f, 14.5f, 19f, 17f, 21.5f, 18f, 19f, 19f,
                18f, 21.5f, 17f, 19f, 14.5f, 18f, 17f, 17f,
            )
        }
        AIcon.Music -> {
            // Two stems, a thicker slanted beam joining their tops, and filled heads set to the
            // left of each stem's foot.
            drawLine(color, s, 9f, 17f, 9f, 5f)
            drawLine(color, s, 19f, 15f, 19f, 3.5f)
            drawLine(color, s, 9f, 5f, 19f, 3.5f, 2.6f)
            drawCircle(color, 2.6f * s, Offset(6.6f * s, 17.4f * s))
            drawCircle(color, 2.6f * s, Offset(16.6f * s, 15.4f * s))
        }
        AIcon.Tag -> {
            // A closed five-sided outline with a filled hole near the top-left corner.
            poly(color, s, 2f, true, 3.5f, 4.5f, 11.5f, 4.5f, 20f, 13f, 13f, 20f, 3.5f, 11.5f)
            drawCircle(color, 1.6f * s, Offset(7.8f * s, 8.8f * s))
        }
        AIcon.Live -> {
            // Centre dot with paired 80° arcs centred on 0° and 180°, at radii 5.5 and 9.
            drawCircle(color, 2.4f * s, Offset(12f * s, 12f * s))
            arc(color, s, 12f, 12f, 5.5f, -40f, 80f)
            arc(color, s, 12f, 12f, 5.5f, 140f, 80f)
            arc(color, s, 12f, 12f, 9f, -40f, 80f)
            arc(color, s, 12f, 12f, 9f, 140f, 80f)
        }
        AIcon.Download -> {
            // Vertical shaft with an arrowhead at its bottom, over an open tray.
            drawLine(color, s, 12f, 3.5f, 12f, 14.5f)
            poly(color, s, 2f, false, 7.5f, 10.5f, 12f, 15f, 16.5f, 10.5f)
            poly(color, s, 2f, false, 4.5f, 15.5f, 4.5f, 20f, 19.5f, 20f, 19.5f, 15.5f)
        }
        AIcon.Person -> {
            // Head ring above a half circle from 180° through 270°, the upper half, which spans y
            // 13.5 to 21 as shoulders.
            ring(color, s, 12f, 8f, 4f)
            arc(color, s, 12f, 21f, 7.5f, 180f, 180f)
        }
        AIcon.Lock -> {
            drawRoundRect(
                color = color,
                topLeft = Offset(5f * s, 10.5f * s),
                size = Size(14f * s, 10f * s),
                cornerRadius = CornerRadius(2.2f * s, 2.2f * s),
                style = Stroke(width = 2f * s),
            )
            // The shackle is the upper half of radius 4.5, ending at x 7.5 and 16.5. The short
            // legs sit on those same x values.
            arc(color, s, 12f, 10.5f, 4.5f, 180f, 180f)
            drawLine(color, s, 7.5f, 10.5f, 7.5f, 9.5f)
            drawLine(color, s, 16.5f, 10.5f, 16.5f, 9.5f)
            drawCircle(color, 1.4f * s, Offset(12f * s, 15.5f * s))
        }
        AIcon.Storage -> {
            // A cylinder of stacked disks.
            drawOval(color, topLeft = Offset(4.5f * s, 3.5f * s), size = Size(15f * s, 5f * s), style = Stroke(width = 2f * s))
            drawLine(color, s, 4.5f, 6f, 4.5f, 18f)
            drawLine(color, s, 19.5f, 6f, 19.5f, 18f)
            // Positional arguments: color, startAngle, sweepAngle, useCenter, topLeft, size. The
            // lower half of each ellipse marks a disk edge.
            drawArc(color, 0f, 180f, false, Offset(4.5f * s, 9.5f * s), Size(15f * s, 5f * s), style = Stroke(width = 2f * s))
            drawArc(color, 0f, 180f, false, Offset(4.5f * s, 15.5f * s), Size(15f * s, 5f * s), style = Stroke(width = 2f * s))
        }
        // Open polyline: flat, spike up, spike down, then flat again.
        AIcon.Pulse -> poly(color, s, 2.2f, false, 2.5f, 12.5f, 7f, 12.5f, 9.5f, 6f, 13.5f, 18.5f, 16f, 12.5f, 21.5f, 12.5f)
        AIcon.Backspace -> {
            // A closed five-point outline pointing left, with an X inside.
            poly(color, s, 2f, true, 8f, 5.5f, 20.5f, 5.5f, 20.5f, 18.5f, 8f, 18.5f, 2.5f, 12f)
            drawLine(color, s, 11.5f, 9f, 17f, 15f)
            drawLine(color, s, 17f, 9f, 11.5f, 15f)
        }
        AIcon.History -> clockBack(color, s)
        // Repeats clockBack's arc and arrowhead without the hands, with a play triangle in their
        // place. Edits to one shape must be copied to the other.
        AIcon.Catchup -> {
            arc(color, s, 12.5f, 12.5f, 8f, 200f, 300f)
            fillPoly(color, s, 2.6f, 8.6f, 6.8f, 8.2f, 4.2f, 12.6f)
            fillPoly(color, s, 10.5f, 9f, 16f, 12.5f, 10.5f, 16f)
        }
        AIcon.Tomato -> {
            drawCircle(color, 8f * s, Offset(12f * s, 13.5f * s))
            // The leaf uses a fixed green instead of tint, so it keeps that colour whatever tint
            // is passed.
            fillPoly(Color(0xFF2E9E4F), s, 12f, 3f, 14f, 6.5f, 18f, 5.5f, 15f, 8.5f, 9f, 8.5f, 6f, 5.5f, 10f, 6.5f)
        }
        AIcon.Rewind -> {
            // Two triangles meet at x 12 and point left. FastForward mirrors them to point right.
            fillPoly(color, s, 12f, 6f, 12f, 18f, 3f, 12f)
            fillPoly(color, s, 21f, 6f, 21f, 18f, 12f, 12f)
        }
        AIcon.FastForward -> {
            fillPoly(color, s, 3f, 6f, 3f, 18f, 12f, 12f)
            fillPoly(color, s, 12f, 6f, 12f, 18f, 21f, 12f)
        }
        AIcon.Eye -> eye(color, s)
        AIcon.EyeOff -> {
            eye(color, s)
            // As with BellOff, the diagonal is drawn over the unchanged eye.
            drawLine(color, s, 4f, 4f, 20f, 20f, 2.2f)
        }
        AIcon.Globe -> {
            // Globe: outer ring, centered vertical meridian (ellipse) and two horizontal bands.
            ring(color, s, 12f, 12f, 9f)
            drawOval(color, topLeft = Offset(8f * s, 3f * s), size = Size(8f * s, 18f * s), style = Stroke(width = 1.8f * s))
            drawLine(color, s, 3.5f, 9f, 20.5f, 9f, 1.8f)
            drawLine(color, s, 3.5f, 15f, 20.5f, 15f, 1.8f)
        }
        AIcon.Edit -> {
            // A closed pencil outline, with a cross line marking the ferrule.
            poly(color, s, 2f, true, 15.5f, 4.5f, 19.5f, 8.5f, 9f, 19f, 4.5f, 19.5f, 5f, 15f)
            drawLine(color, s, 13.5f, 6.5f, 17.5f, 10.5f)
        }
        // Both cases share one path. The filled variant adds a fill under the same 2-unit stroke,
        // so their outlines match exactly.
        AIcon.Heart, AIcon.HeartFilled -> {
            val path = Path()
            path.moveTo(12f * s, 19.5f * s)
            path.cubicTo(5f * s, 14.5f * s, 3f * s, 11.5f * s, 3f * s, 8.6f * s)
            path.cubicTo(3f * s, 6f * s, 5f * s, 4f * s, 7.5f * s, 4f * s)
            path.cubicTo(9.4f * s, 4f * s, 11f * s, 5.1f * s, 12f * s, 6.8f * s)
            path.cubicTo(13f * s, 5.1f * s, 14.6f * s, 4f * s, 16.5f * s, 4f * s)
            path.cubicTo(19f * s, 4f * s, 21f * s, 6f * s, 21f * s, 8.6f * s)
            path.cubicTo(21f * s, 11.5f * s, 19f * s, 14.5f * s, 12f * s, 19.5f * s)
            path.close()
            if (icon == AIcon.HeartFilled) drawPath(path, color)
            drawPath(path, color, style = Stroke(width = 2f * s, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
        AIcon.Sliders -> {
            // Two tracks, each with a filled knob, at different x positions.
            drawLine(color, s, 4f, 7f, 20f, 7f)
            drawLine(color, s, 4f, 17f, 20f, 17f)
            drawCircle(color, 2.6f * s, Offset(9f * s, 7f * s))
            drawCircle(color, 2.6f * s, Offset(15f * s, 17f * s))
        }
        AIcon.Layers -> {
            // A closed diamond with an open chevron below it at the same width.
            poly(color, s, 2f, true, 12f, 4f, 21f, 9f, 12f, 14f, 3f, 9f)
            poly(color, s, 2f, false, 3f, 13f, 12f, 18f, 21f, 13f)
        }
    }
}
