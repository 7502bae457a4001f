package com.gallera.stream

import androidx.compose.ui.graphics.Brush

// Horizontal gradient from the home team's colour through the card colour to the away team's colour.
fun featuredBrush(g: SportData.Game): Brush {
    // When teamColor yields null, each side falls back to its own accent colour.
    val h = teamColor(g.home.color) ?: Accent1
    val a = teamColor(g.away.color) ?: Accent2
    return Brush.horizontalGradient(listOf(h.copy(alpha = 0.30f), Tok.card, a.copy(alpha = 0.30f)))
}
