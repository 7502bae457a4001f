package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * Ergänzende Farbtokens zu Look: Textstufen, Linie und Schatten sowie aus den
 * Look-Flächen abgeleitete Karten- und Glasfarben.
 *
 * Kartenflächen entstehen durch leichtes Aufhellen der Look-Flächen.
 */
object Tok {
    val TextHi = Color(0xFFF4F6FB)
    val TextMid = Color(0xFFD3D7E2)
    val TextLow = Color(0xFFA0A6B8)

    val Card: Color         get() = lerp(Look.surf, Color.White, 0.03f)
    val CardFocus: Color    get() = lerp(Look.surf2, Color.White, 0.08f)
    val Glass: Color        get() = Look.bg.copy(alpha = 0.80f)
    val GlassStrong: Color  get() = Look.bg.copy(alpha = 0.94f)

    val Line = Color(0x26FFFFFF)
    val Lift = Color(0xE6000000)
}
