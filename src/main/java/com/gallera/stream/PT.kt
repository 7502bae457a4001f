package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Zentrale Tokens für die Player-Bedienoberfläche.
 * Farben & Geometrie als benannte Konstanten statt "#hex" im Code.
 */
object PT {
    // Farben
    val T2 = Color(0xFFB8BDCC)
    val Live = Color(0xFFFF3B5C)
    val Gold = DS.Gold
    val Ink = Color(0xFF0B0C12)
    val InkSoft = Color(0xFF3C4256)
    /**
     * Alpha comes first: 0xF2 is 242/255, about 95 % opaque.
     */
    val PanelBg = Color(0xF2111320)
    val PanelBorder = DS.Overlay1
    /**
     * 0x24 is 36/255, about 14 % white over the video.
     */
    val BtnBg = Color(0x24FFFFFF)
    val Track = DS.Overlay3
    /**
     * 0x6B is 107/255, about 42 % white.
     */
    val Buffered = Color(0x6BFFFFFF)
    val ScrimTop = Color(0xCC000000)
    val ScrimBottom = Color(0xE6000000)

    // Geometrie
    val MarginX = 56.dp
    val MarginY = 32.dp
    val BtnSize = 52.dp
    val BtnPrimary = 64.dp
    val BtnGap = 16.dp
    val PanelRadius = 24.dp
    val RowHeight = 52.dp
    val RowGap = 4.dp
}
