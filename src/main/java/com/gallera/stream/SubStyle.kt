/*
 * Applies the stored subtitle settings to a media3 SubtitleView. Each AppSettings index picks an
 * entry from one of the lists, so the order of each list fixes what a stored index means.
 */
package com.gallera.stream

import android.graphics.Color
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView

// Auswahllisten fuer die Untertitel-Darstellung.
object SubStyle {
    val SIZES = listOf("Klein" to 0.70f, "Normal" to 1.00f, "Groß" to 1.30f, "Sehr groß" to 1.70f, "Riesig" to 2.10f)
    val COLORS = listOf("Weiß" to 0xFFFFFFFF, "Gelb" to 0xFFFFEB3B, "Grün" to 0xFF69F0AE, "Cyan" to 0xFF18FFFF, "Pink" to 0xFFFF80AB)
    val BGS = listOf("Keiner" to 0x00000000L, "Halbtransparent" to 0x99000000L, "Schwarz" to 0xFF000000L)
    val EDGES = listOf("Kein", "Schatten", "Kontur")

    /** Gibt [v] die gewählte Größe, Farbe, Hintergrund und Kante (AppSettings). */
    @OptIn(UnstableApi::class)
    fun applyTo(v: SubtitleView) {
        // The default fraction is scaled by the chosen factor. For example, index 2 ("Groß") gives
        // 1.30 times the default size.
        v.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * SIZES[AppSettings.subSize].second)
        val edge = listOf(CaptionStyleCompat.EDGE_TYPE_NONE, CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, CaptionStyleCompat.EDGE_TYPE_OUTLINE)[AppSettings.subEdge]
        // toInt() keeps the low 32 bits of each Long, which is the ARGB value. The window colour
        // is transparent and the edge colour is black.
        v.setStyle(CaptionStyleCompat(COLORS[AppSettings.subColor].second.toInt(), BGS[AppSettings.subBg].second.toInt(),
            Color.TRANSPARENT, edge, Color.BLACK, null))
    }
}
