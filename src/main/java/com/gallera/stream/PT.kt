package com.gallera.stream

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Zentrale Tokens für die Player-Bedienoberfläche.
 * Farben & Geometrie als benannte Konstanten statt "#hex" im Code.
 */
object PT {
    // Farben
    val t2 = Color(0xFFB8BDCC)
    val live = Color(0xFFFF3B5C)
    val gold = DS.gold
    val ink = Color(0xFF0B0C12)
    val inkSoft = Color(0xFF3C4256)
    /**
     * Alpha comes first: 0xF2 is 242/255, about 95 % opaque.
     */
    val panelBg = Color(0xF2111320)
    val panelBorder = DS.overlay1
    /**
     * 0x24 is 36/255, about 14 % white over the video.
     */
    val btnBg = Color(0x24FFFFFF)
    val track = DS.overlay3
    /**
     * 0x6B is 107/255, about 42 % white.
     */
    val buffered = Color(0x6BFFFFFF)
    val scrimTop = Color(0xCC000000)
    val scrimBottom = Color(0xE6000000)

    // Geometrie
    val marginX = 56.dp
    val marginY = 32.dp
    val btnSize = 52.dp
    val btnPrimary = 64.dp
    val btnGap = 16.dp
    val panelRadius = 24.dp
    val rowHeight = 52.dp
    val rowGap = 4.dp
}
