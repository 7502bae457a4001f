/*
 * Draws a small line icon on a square Canvas, choosing the figure by the FIcon value passed in.
 * Every figure is laid out on a 24-by-24 unit grid and scaled to the canvas through one factor, so
 * icons stay sharp at any size. Outlines and lines share a 2-unit round-capped stroke, so they
 * match in weight.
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun FilterIcon(icon: FIcon, color: Color, size: Dp = 20.dp) {
    Canvas(Modifier.size(size)) {
        // this.size is the DrawScope's pixel size, not the Dp parameter of the same name; a
        // 48-pixel canvas gives s = 2, so a 24-unit coordinate lands on the right edge and strokes
        // are 4 px wide.
        val s = this.size.width / 24f
        val sw = 2f * s
        // drawLine takes its width and cap as arguments, so this Stroke only serves the outlined
        // shapes and paths.
        val style = Stroke(width = sw, cap = StrokeCap.Round, join = StrokeJoin.Round)

        when (icon) {
            FIcon.Sort -> {
                drawLine(color, Offset(4f * s, 6f * s), Offset(20f * s, 6f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(4f * s, 12f * s), Offset(15f * s, 12f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(4f * s, 18f * s), Offset(10f * s, 18f * s), strokeWidth = sw, cap = StrokeCap.Round)
            }
            FIcon.Rating -> {
                // Centring at 12.8 rather than 12 balances the star vertically: the top point sits
                // at y = 12.8 - 9.5 = 3.3 and the lower points at 12.8 + 9.5 × sin 54° ≈ 20.5.
                val cx = 12f; val cy = 12.8f; val outer = 9.5f; val inner = 4.2f
                val path = Path()
                for (i in 0 until 10) {
                    val r = if (i % 2 == 0) outer else inner
                    // Ten vertices step 36° apart from straight up, with even steps on the outer
                    // radius and odd steps on the inner one; i = 1 gives (12 + 4.2 × cos(-54°),
                    // 12.8 + 4.2 × sin(-54°)) ≈ (14.5, 9.4).
                    val angle = Math.toRadians(-90.0 + i * 36.0)
                    val x = cx + (r * cos(angle)).toFloat()
                    val y = cy + (r * sin(angle)).toFloat()
                    if (i == 0) path.moveTo(x * s, y * s) else path.lineTo(x * s, y * s)
                }
                // Closing adds the last edge from the tenth vertex back to the top point.
                path.close()
                drawPath(path, color, style = style)
            }
            FIcon.Year -> {
                // The frame spans x 3.5 to 20.5 and y 5.5 to 20.5; the two ticks below run from y
                // 3 to 7, crossing its top edge.
                drawRoundRect(
                    color, topLeft = Offset(3.5f * s, 5.5f * s),
                    size = Size(17f * s, 15f * s), cornerRadius = CornerRadius(3f * s), style = style,
                )
                drawLine(color, Offset(3.5f * s, 10.5f * s), Offset(20.5f * s, 10.5f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(8f * s, 3f * s), Offset(8f * s, 7f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(16f * s, 3f * s), Offset(16f * s, 7f * s), strokeWidth = sw, cap = StrokeCap.Round)
            }
            FIcon.Genre -> {
                drawRoundRect(
                    color, topLeft = Offset(3.5f * s, 9.5f * s),
                    size = Size(17f * s, 11f * s), cornerRadius = CornerRadius(2.5f * s), style = style,
                )
                // These three slanted lines rise from the frame's top edge to the bar at y 4.5.
                drawLine(color, Offset(3.5f * s, 9.5f * s), Offset(5.5f * s, 4.5f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(5.5f * s, 4.5f * s), Offset(20.5f * s, 4.5f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(10f * s, 9.5f * s), Offset(12f * s, 4.5f * s), strokeWidth = sw, cap = StrokeCap.Round)
                drawLine(color, Offset(15.5f * s, 9.5f * s), Offset(17.5f * s, 4.5f * s), strokeWidth = sw, cap = StrokeCap.Round)
            }
            FIcon.Country -> {
                drawCircle(color, radius = 9f * s, center = Offset(12f * s, 12f * s), style = style)
                drawLine(color, Offset(3f * s, 12f * s), Offset(21f * s, 12f * s), strokeWidth = sw, cap = StrokeCap.Round)
                // The 8-by-18 oval spans y 3 to 21, the same as the radius-9 circle, so it touches
                // the circle at top and bottom.
                drawOval(
                    color,
                    topLeft = Offset(8f * s, 3f * s),
                    size = Size(8f * s, 18f * s),
                    style = style,
                )
            }
            FIcon.View -> {
                drawRoundRect(color, topLeft = Offset(3.5f * s, 4f * s), size = Size(17f * s, 9.5f * s), cornerRadius = CornerRadius(2.5f * s), style = style)
                // Each small box is 4 units wide with 2.5-unit gaps, so the row ends at x 20.5,
                // flush with the large box above.
                drawRoundRect(color, topLeft = Offset(3.5f * s, 16.5f * s), size = Size(4f * s, 3.5f * s), cornerRadius = CornerRadius(1f * s), style = style)
                drawRoundRect(color, topLeft = Offset(10f * s, 16.5f * s), size = Size(4f * s, 3.5f * s), cornerRadius = CornerRadius(1f * s), style = style)
                drawRoundRect(color, topLeft = Offset(16.5f * s, 16.5f * s), size = Size(4f * s, 3.5f * s), cornerRadius = CornerRadius(1f * s), style = style)
            }
            FIcon.Grid -> {
                // Two starts per axis give a 2×2 grid of 7-unit squares separated by a 3-unit gap
                // (10.5 to 13.5).
                for (x in listOf(3.5f, 13.5f)) {
                    for (y in listOf(3.5f, 13.5f)) {
                        drawRoundRect(color, topLeft = Offset(x * s, y * s), size = Size(7f * s, 7f * s), cornerRadius = CornerRadius(2f * s), style = style)
                    }
                }
            }
            FIcon.Reset -> {
                // Angles run clockwise from three o'clock, so the 290° sweep ends at 330°, near
                // (18.5, 8.25), leaving a gap at the upper right.
                drawArc(color, startAngle = 40f, sweepAngle = 290f, useCenter = false, topLeft = Offset(4.5f * s, 4.5f * s), size = Size(15f * s, 15f * s), style = style)
                val p = Path()
                // This open three-point path is stroked, not closed, so it draws a chevron whose
                // corner (18.8, 7.2) sits near the arc's end.
                p.moveTo(17.5f * s, 2.5f * s); p.lineTo(18.8f * s, 7.2f * s); p.lineTo(14f * s, 7.8f * s)
                drawPath(p, color, style = style)
            }
        }
    }
}
