/*
 * Shows a fixed-width progress badge as AnimatedVisibilityScope content, reading Classifier.total
 * and Classifier.progress and animating the completed share over 500 ms. A small canvas draws a
 * faint full ring under an accent arc, and a column beside it shows a phase label above the counts
 * and a percentage.
 */
package com.gallera.stream

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.NumberFormat

internal object ComposableSingletonsMetaBadgeKt {
    /**
     * Total is forced to at least 1 so the division cannot be by zero, and done is clamped into
     * 0..total so the fraction stays within 0..1; progress 250 of 1000 gives 0.25, while total 0
     * with progress 5 gives 1/1 = 1.0.
     */
    val progressContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        val total = Classifier.total.coerceAtLeast(1)
        val done = Classifier.progress.coerceIn(0, total)
        val fraction by animateFloatAsState(done.toFloat() / total, tween(500), label = "meta")
        val numberFormat = NumberFormat.getIntegerInstance()
        val accent = accent1
        val shape = RoundedCornerShape(DS.radiusM)
        Row(
            modifier = Modifier
                .width(metaBadgeWidth)
                .clip(shape)
                .background(surf.copy(alpha = 0.92f))
                .border(1.dp, Color.White.copy(alpha = 0.08f), shape)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Canvas(Modifier.size(22.dp)) {
                val strokeWidth = 2.5.dp.toPx()
                val half = strokeWidth / 2f
                val topLeft = Offset(half, half)
                // A stroke is centred on its path, so the bounds are inset by half the stroke per
                // side to keep the ring inside 22 dp; a 5 px stroke puts the arc at (2.5, 2.5), 5
                // px smaller each way.
                val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
                // Full background ring, then the progress arc starting at the top
                drawArc(Color.White.copy(alpha = 0.1f), 0f, 360f, false, topLeft, arcSize, style = Stroke(strokeWidth))
                // Sweeps clockwise in step with the animated fraction, so 0.25 covers 90 degrees.
                drawArc(accent, -90f, fraction * 360f, false, topLeft, arcSize, style = Stroke(strokeWidth, cap = StrokeCap.Round))
            }
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // Only the exact phase "Länder" selects the first label; any other value shows the
                // genre label.
                Text(
                    if (Classifier.phase == "Länder") "Länder werden ergänzt" else "Genres werden erkannt",
                    color = Color.White.copy(alpha = 0.92f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
                // Counts use the default locale's integer grouping, but the percentage is
                // truncated from the animated fraction, so it can trail the counts until the
                // animation settles.
                Text(
                    numberFormat.format(done) + " / " + numberFormat.format(total) + " · " + (fraction * 100f).toInt() + " %",
                    color = muted,
                    fontSize = 13.sp,
                    maxLines = 1
                )
            }
        }
    }
}
