package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.TextStyle

/**
 * Ergänzende Farbtokens zu Look: Textstufen, Linie und Schatten sowie aus den
 * Look-Flächen abgeleitete Karten- und Glasfarben.
 *
 * Kartenflächen entstehen durch leichtes Aufhellen der Look-Flächen.
 */
object Tok {
    val textHi = Color(0xFFF4F6FB)
    val textMid = Color(0xFFD3D7E2)
    val textLow = Color(0xFFA0A6B8)

    val card: Color         get() = lerp(Look.surf, Color.White, 0.03f)
    val cardFocus: Color    get() = lerp(Look.surf2, Color.White, 0.08f)
    val glass: Color        get() = Look.bg.copy(alpha = 0.80f)
    val glassStrong: Color  get() = Look.bg.copy(alpha = 0.94f)

    val line = Color(0x26FFFFFF)
    val lift = Color(0xE6000000)
}

// ── Farben als Kurznamen: folgen live dem Look ─────────────────────────────
val bg: Color get() = Look.bg
val surf: Color get() = Look.surf
val surf2: Color get() = Look.surf2
val accent1: Color get() = Look.accent1
val accent2: Color get() = Look.accent2
val onAccent: Color get() = Look.onAccent
@get:JvmName("getBgAlias") val Bg: Color get() = Look.bg
@get:JvmName("getSurf2Alias") val Surf2: Color get() = Look.surf2
@get:JvmName("getAccent1Alias") val Accent1: Color get() = Look.accent1
@get:JvmName("getAccent2Alias") val Accent2: Color get() = Look.accent2
val SurfaceHi: Color get() = Look.surf2
val accentSoft: Color get() = Look.accent2
/** Gedämpfte Nebenschrift (Metadaten, Hinweise) = unterste Textstufe. */
val muted: Color get() = Tok.textLow
@get:JvmName("getMutedAlias") val Muted: Color get() = Tok.textLow
val Mute: Color get() = Tok.textLow
val CreamDim: Color get() = Tok.textMid
/** Fokussierte Listenzeile: weißes Glas (0x33 ≈ 20 %). */
val rowFocus = Color(0x33FFFFFF)
/** Ziffern gleicher Breite (Uhrzeiten, Zähler springen nicht). */
val TNUM = TextStyle(fontFeatureSettings = "tnum")
