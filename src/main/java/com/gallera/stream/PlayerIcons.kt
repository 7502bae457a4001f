/*
 * Draws the player's control glyphs as vector strokes and fills on a Compose Canvas. PlayerIcon
 * sizes the canvas and hands its draw scope to drawPIcon. drawPIcon derives one grid unit from the
 * shorter canvas side and picks a hand-written glyph by the PIcon value. Glyph coordinates are
 * written in 24-unit grid space and multiplied by that unit, either through the ln, strokeShape
 * and fillShape helpers or in direct DrawScope calls, so each glyph scales as a whole.
 * Replay/Forward and PrevEp/NextEp each share one drawing, which is mirrored horizontally for the
 * second icon of the pair.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

// =============================================================================
//
//  In-Player Control Icon System
//
//  Glyphs are hand-built Canvas strokes on a shared 24-unit grid, so they
//  stay crisp at any size. Tint comes from the caller.
//
// =============================================================================

@Composable
fun PlayerIcon(icon: PIcon, tint: Color, modifier: Modifier = Modifier, size: Dp = 26.dp) {
    // Drawing is delegated to drawPIcon with the caller's tint; size sets both canvas sides, so
    // the grid fills the canvas unless the incoming modifier constrains it differently.
    Canvas(modifier.size(size)) { drawPIcon(icon, tint) }
}

// --- stroke helpers ---------------------------------------------------------
private fun DrawScope.ln(c: Color, u: Float, x1: Float, y1: Float, x2: Float, y2: Float, w: Float = 2f) =
    drawLine(c, Offset(x1 * u, y1 * u), Offset(x2 * u, y2 * u), w * u, StrokeCap.Round)

/**
 * Only strokes the path. build receives the unit so it can scale its own grid coordinates, and the
 * width w is given in grid units, defaulting to 2.
 */
private fun DrawScope.strokeShape(c: Color, u: Float, w: Float = 2f, build: Path.(Float) -> Unit) {
    val p = Path().apply { build(u) }
    drawPath(p, c, style = Stroke(w * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
}

/**
 * Fills the path, then strokes the same outline with round joins, so sharp tips come out rounded
 * and the shape grows by half the stroke on every edge; with round = 2f the Play triangle reaches
 * one grid unit past its vertices.
 */
private fun DrawScope.fillShape(c: Color, u: Float, round: Float = 1.4f, build: Path.(Float) -> Unit) {
    val p = Path().apply { build(u) }
    drawPath(p, c)
    drawPath(p, c, style = Stroke(round * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
}

// Five-point star built as a closed polygon on the 24-unit grid.
private fun starPath(u: Float): Path {
    val p = Path()
    // Ten vertices alternate between outer radius 9.2 and inner radius 4.0, stepping 36 degrees
    // from straight up (-π/2, since y grows downward) around a centre lowered to y 12.8. For
    // example, i = 0 gives (12, 3.6), the top tip, and i = 1 gives about (14.35, 9.56), the first
    // inner notch.
    for (i in 0 until 10) {
        val rr = if (i % 2 == 0) 9.2f else 4.0f
        val ang = -Math.PI / 2 + i * Math.PI / 5
        val x = (12f + rr * cos(ang)).toFloat() * u
        val y = (12.8f + rr * sin(ang)).toFloat() * u
        if (i == 0) p.moveTo(x, y) else p.lineTo(x, y)
    }
    p.close()
    return p
}

private fun DrawScope.drawPIcon(icon: PIcon, c: Color) {
    // Pixels per grid unit, taken from the shorter side so the 24-unit glyph fits; a 48-pixel
    // canvas gives u = 2, which puts grid point (12, 12) at (24, 24). cx and cy are the canvas
    // centre and serve only as the mirror axis for paired icons.
    val u = size.minDimension / 24f
    val cx = size.width / 2f
    val cy = size.height / 2f

    when (icon) {
        // ---- Transport ------------------------------------------------------
        PIcon.Play -> fillShape(c, u, 2f) {
            moveTo(9f * u, 6.5f * u); lineTo(17.5f * u, 12f * u); lineTo(9f * u, 17.5f * u); close()
        }
        PIcon.Pause -> {
            drawRoundRect(c, Offset(6.5f * u, 5f * u), Size(3.8f * u, 14f * u), CornerRadius(1.4f * u))
            drawRoundRect(c, Offset(13.7f * u, 5f * u), Size(3.8f * u, 14f * u), CornerRadius(1.4f * u))
        }
        PIcon.Replay, PIcon.Forward -> {
            fun glyph() {
                // Arc of radius 8 centred at (12, 13.5). Compose measures angles clockwise from 3
                // o'clock, so the arc starts at the top (270°) and sweeps 300° to 210°, leaving a
                // 60° gap at upper left. The triangle sits over the arc's top end with its tip
                // pointing left.
                drawArc(c, 270f, 300f, false, Offset(4f * u, 5.5f * u), Size(16f * u, 16f * u),
                    style = Stroke(2f * u, cap = StrokeCap.Round))
                fillShape(c, u, 1.2f) {
                    moveTo(9.2f * u, 5.5f * u); lineTo(13f * u, 2.8f * u); lineTo(13f * u, 8.2f * u); close()
                }
            }
            // Forward reuses the Replay glyph flipped about the vertical line through the canvas
            // centre, so its arrow turns the other way.
            if (icon == PIcon.Forward) withTransform({ scale(-1f, 1f, Offset(cx, cy)) }) { glyph() } else glyph()
        }
        PIcon.PrevEp, PIcon.NextEp -> {
            fun glyph() {
                // A bar on the left with a triangle pointing at it; NextEp flips both about the
                // canvas centre.
                drawRoundRect(c, Offset(5.5f * u, 5.5f * u), Size(2.2f * u, 13f * u), CornerRadius(1.1f * u))
                fillShape(c, u, 1.4f) {
                    moveTo(18.5f * u, 6.5f * u); lineTo(10f * u, 12f * u); lineTo(18.5f * u, 17.5f * u); close()
                }
            }
            if (icon == PIcon.NextEp) withTransform({ scale(-1f, 1f, Offset(cx, cy)) }) { glyph() } else glyph()
        }

        // ---- Menu -----------------------------------------------------------
        PIcon.AudioSubs -> {
            // Subtitle card with text lines — reads as subtitles/captions.
            drawRoundRect(c, Offset(3f * u, 5f * u), Size(18f * u, 14f * u),
                CornerRadius(3f * u), style = Stroke(2f * u))
            // Two rows of two dashes, with the rows split at different points.
            ln(c, u, 7f, 10.4f, 11f, 10.4f, 1.8f)
            ln(c, u, 13f, 10.4f, 17f, 10.4f, 1.8f)
            ln(c, u, 7f, 14.2f, 9.8f, 14.2f, 1.8f)
            ln(c, u, 11.8f, 14.2f, 17f, 14.2f, 1.8f)
        }
        PIcon.Speed -> {
            // Speedometer: open arc + off-center needle + hub.
            drawArc(c, 180f, 180f, false, Offset(3.5f * u, 5.5f * u), Size(17f * u, 17f * u),
                style = Stroke(2f * u, cap = StrokeCap.Round))
            // The upper half-circle runs from (3.5, 14) to (20.5, 14) around centre (12, 14). The
            // ticks extend inward from its ends, and the needle leaves the hub at 45° up and to
            // the right.
            ln(c, u, 3.5f, 14f, 6f, 14f)
            ln(c, u, 18f, 14f, 20.5f, 14f)
            ln(c, u, 12f, 14f, 16.2f, 9.8f)
            drawCircle(c, 1.7f * u, Offset(12f * u, 14f * u))
        }
        PIcon.Episodes -> {
            // Stacked list with play triangle — episodes.
            ln(c, u, 7f, 4.8f, 17f, 4.8f, 1.8f)
            drawRoundRect(c, Offset(4f * u, 8.2f * u), Size(16f * u, 11.8f * u),
                CornerRadius(2.6f * u), style = Stroke(2f * u))
            fillShape(c, u, 1f) {
                moveTo(10.6f * u, 11.4f * u); lineTo(14.8f * u, 14.1f * u)
                lineTo(10.6f * u, 16.8f * u); close()
            }
        }
        PIcon.Settings -> {
            // Sliders with knobs — tuning.
            val rows = floatArrayOf(6.5f, 12f, 17.5f)
            val knobs = floatArrayOf(15f, 8.5f, 14f)
            // Each row draws a track broken around its knob, with both segments stopping 3.6 units
            // from the knob centre; row 0 at y 6.5 with its knob at 15 gives segments from 4 to
            // 11.4 and from 18.6 to 20.
            for (i in 0 until 3) {
                val y = rows[i]; val kx = knobs[i]
                ln(c, u, 4f, y, kx - 3.6f, y)
                ln(c, u, kx + 3.6f, y, 20f, y)
                drawCircle(c, 2.3f * u, Offset(kx * u, y * u), style = Stroke(1.9f * u))
            }
        }

        // ---- Lists ----------------------------------------------------------
        PIcon.Channels -> {
            // Bullets + lines — channel list.
            val ys = floatArrayOf(7f, 12f, 17f)
            for (i in 0 until 3) {
                val y = ys[i]
                drawCircle(c, 1.5f * u, Offset(5f * u, y * u))
                ln(c, u, 9f, y, 20f, y)
            }
        }
        PIcon.Guide -> {
            // Framed grid — guide.
            drawRoundRect(c, Offset(3.5f * u, 4.5f * u), Size(17f * u, 15f * u),
                CornerRadius(2.6f * u), style = Stroke(2f * u))
            // The header rule spans the frame's full width, 3.5 to 20.5, marking off a top band.
            ln(c, u, 3.5f, 9.6f, 20.5f, 9.6f, 1.8f)
            ln(c, u, 7f, 13f, 11f, 13f, 1.8f)
            ln(c, u, 13f, 13f, 17f, 13f, 1.8f)
            ln(c, u, 7f, 16.2f, 9.6f, 16.2f, 1.8f)
            ln(c, u, 11.6f, 16.2f, 17f, 16.2f, 1.8f)
        }
        PIcon.StarOn -> {
            // The same fill-then-stroke as fillShape, with a 1.4-unit outline, applied to the star
            // path.
            val p = starPath(u)
            drawPath(p, c)
            drawPath(p, c, style = Stroke(1.4f * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
        // Outline only, stroked at 1.9 units instead of filled.
        PIcon.StarOff -> drawPath(starPath(u), c,
            style = Stroke(1.9f * u, cap = StrokeCap.Round, join = StrokeJoin.Round))

        // ---- Utility --------------------------------------------------------
        PIcon.Aspect -> {
            // Four corner brackets framing a small screen — resize/fit.
            strokeShape(c, u) {
                // Each bracket is an L with 5-unit legs hugging one corner of the 4-to-20 square.
                moveTo(4f * u, 9f * u); lineTo(4f * u, 4f * u); lineTo(9f * u, 4f * u)
            }
            strokeShape(c, u) {
                moveTo(15f * u, 4f * u); lineTo(20f * u, 4f * u); lineTo(20f * u, 9f * u)
            }
            strokeShape(c, u) {
                moveTo(20f * u, 15f * u); lineTo(20f * u, 20f * u); lineTo(15f * u, 20f * u)
            }
            strokeShape(c, u) {
                moveTo(9f * u, 20f * u); lineTo(4f * u, 20f * u); lineTo(4f * u, 15f * u)
            }
            // 8.6 + 6.8 / 2 = 12 and 9.2 + 5.6 / 2 = 12, so the inner screen is centred at (12,
            // 12).
            drawRoundRect(c, Offset(8.6f * u, 9.2f * u), Size(6.8f * u, 5.6f * u),
                CornerRadius(1.2f * u), style = Stroke(1.8f * u))
        }
        PIcon.External -> {
            // Open-box + outward arrow — external.
            strokeShape(c, u) {
                // The outline starts on the top edge at x 10 and runs round the left, bottom and
                // right sides with 3-unit quadratic corners. It stops at y 14, leaving the
                // top-right corner open for the arrow.
                moveTo(10f * u, 5f * u); lineTo(7f * u, 5f * u)
                quadraticTo(4f * u, 5f * u, 4f * u, 8f * u)
                lineTo(4f * u, 17f * u)
                quadraticTo(4f * u, 20f * u, 7f * u, 20f * u)
                lineTo(16f * u, 20f * u)
                quadraticTo(19f * u, 20f * u, 19f * u, 17f * u)
                lineTo(19f * u, 14f * u)
            }
            // The shaft runs from inside the box up to (19.5, 4.5), where the next path draws the
            // arrowhead as a right-angle corner.
            ln(c, u, 12.5f, 11.5f, 19.5f, 4.5f)
            strokeShape(c, u) {
                moveTo(14.5f * u, 4.5f * u); lineTo(19.5f * u, 4.5f * u); lineTo(19.5f * u, 9.5f * u)
            }
        }
        PIcon.Check -> strokeShape(c, u, 2.4f) {
            moveTo(5f * u, 12.5f * u); lineTo(10f * u, 17.5f * u); lineTo(19f * u, 7f * u)
        }
        PIcon.Chevron -> strokeShape(c, u, 2.4f) {
            moveTo(9f * u, 5.5f * u); lineTo(15.5f * u, 12f * u); lineTo(9f * u, 18.5f * u)
        }
        PIcon.Close -> {
            // Two 2.4-unit diagonals crossing at the grid centre (12, 12).
            ln(c, u, 6f, 6f, 18f, 18f, 2.4f)
            ln(c, u, 18f, 6f, 6f, 18f, 2.4f)
        }
    }
}
