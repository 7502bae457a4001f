package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Design-Tokens: Abstände, Radien, Randbreiten, Schriftgrößen und Farben. */
object DS {
    // ── Abstände (Tokens) ──────────────────────────────────────────────────────
    val spaceXs    = 4.dp    // Mini-Lücken
    val pageX      = 48.dp   // Seiten-Innenrand horizontal
    val pageY      = 28.dp   // Seiten-Innenrand vertikal
    /** Sidebar-Breite je Label-Schalter: eingeklappt 92 / offen 250. */
    val sidebarW: Dp get() = if (SidebarPrefs.labels) sidebarOpenW else sidebarCollapsedW
    /**
     * Getters, not stored values, so every read goes through dpx() again.
     */
    val sidebarCollapsedW: Dp get() = 92.dpx()
    val sidebarOpenW: Dp get() = 250.dpx()

    // ── Radien ─────────────────────────────────────────────────────────────────
    val radiusXs = 8.dp; val radiusS = 12.dp; val radiusM = 16.dp
    val radiusL  = 20.dp; val radiusXl = 24.dp

    // ── Rand-Breiten ───────────────────────────────────────────────────────────
    val border = 2.dp
    /**
     * One dp wider than border.
     */
    val focusBorder = 3.dp

    // ── Schriften (sp) ─────────────────────────────────────────────────────────
    val textCaption = 12.sp; val textSmall = 14.sp
    val textBody = 16.sp;    val textLead = 18.sp

    // ── Füllungen: Weiß mit steigender Deckkraft ───────────────────────────────
    val overlay1 = Color(0x14FFFFFF)
    /**
     * ARGB, with the first byte as alpha: 0x14 ≈ 8 %, 0x22 = 34/255 ≈ 13 %, 0x33 = 20 %, 0x40 ≈ 25
     * % white.
     */
    val overlay2 = Color(0x22FFFFFF)
    val overlay3 = Color(0x33FFFFFF)
    val overlay4 = Color(0x40FFFFFF)
    val hairline    = Color(0x1AFFFFFF)   // feine Trennlinie
    /**
     * 0xAA = 170/255 ≈ 67 % black.
     */
    val scrim       = Color(0xAA000000)   // Schleier über Inhalten
    val textSoft    = Color(0xFFD7DAE5)   // halbdimme Nebenschrift
    val danger      = Color(0xFFFF6B6B)   // Warnungen
    val gold        = Color(0xFFFFD166)   // goldene Label-Schrift
    // Fokus-Füllung und Schrift darauf
    val focusFill   = Color.White
    /**
     * Dark ink on the white focus fill.
     */
    val focusInk    = Color(0xFF0B0F19)
}
