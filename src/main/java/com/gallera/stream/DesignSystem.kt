package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Design-Tokens: Abstände, Radien, Randbreiten, Schriftgrößen und Farben. */
object DS {
    // ── Abstände (Tokens) ──────────────────────────────────────────────────────
    val SpaceXs    = 4.dp    // Mini-Lücken
    val PageX      = 48.dp   // Seiten-Innenrand horizontal
    val PageY      = 28.dp   // Seiten-Innenrand vertikal
    /** Sidebar-Breite je Label-Schalter: eingeklappt 92 / offen 250. */
    val SidebarW: Dp get() = if (SidebarPrefs.labels) SidebarOpenW else SidebarCollapsedW
    /**
     * Getters, not stored values, so every read goes through dpx() again.
     */
    val SidebarCollapsedW: Dp get() = 92.dpx()
    val SidebarOpenW: Dp get() = 250.dpx()

    // ── Radien ─────────────────────────────────────────────────────────────────
    val RadiusXs = 8.dp; val RadiusS = 12.dp; val RadiusM = 16.dp
    val RadiusL  = 20.dp; val RadiusXl = 24.dp

    // ── Rand-Breiten ───────────────────────────────────────────────────────────
    val Border = 2.dp
    /**
     * One dp wider than Border.
     */
    val FocusBorder = 3.dp

    // ── Schriften (sp) ─────────────────────────────────────────────────────────
    val TextCaption = 12.sp; val TextSmall = 14.sp
    val TextBody = 16.sp;    val TextLead = 18.sp

    // ── Füllungen: Weiß mit steigender Deckkraft ───────────────────────────────
    val Overlay1 = Color(0x14FFFFFF)
    /**
     * ARGB, with the first byte as alpha: 0x14 ≈ 8 %, 0x22 = 34/255 ≈ 13 %, 0x33 = 20 %, 0x40 ≈ 25
     * % white.
     */
    val Overlay2 = Color(0x22FFFFFF)
    val Overlay3 = Color(0x33FFFFFF)
    val Overlay4 = Color(0x40FFFFFF)
    val Hairline    = Color(0x1AFFFFFF)   // feine Trennlinie
    /**
     * 0xAA = 170/255 ≈ 67 % black.
     */
    val Scrim       = Color(0xAA000000)   // Schleier über Inhalten
    val TextSoft    = Color(0xFFD7DAE5)   // halbdimme Nebenschrift
    val Danger      = Color(0xFFFF6B6B)   // Warnungen
    val Gold        = Color(0xFFFFD166)   // goldene Label-Schrift
    // Fokus-Füllung und Schrift darauf
    val FocusFill   = Color.White
    /**
     * Dark ink on the white focus fill.
     */
    val FocusInk    = Color(0xFF0B0F19)
}
