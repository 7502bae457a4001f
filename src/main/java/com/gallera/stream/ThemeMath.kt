package com.gallera.stream

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/**
 * Farbmathematik für das Theme: reine Funktionen für WCAG-Kontrast,
 * HSV-Umrechnung und daraus abgeleitete Akzentfarben.
 */
object ThemeMath {

    // Dunkle Schriftfarbe für helle Flächen
    const val INK = 0x0B0F19

    /** sRGB-Kanal → linearer Anteil 0..1 */
    private fun channelLuminance(c: Int): Double {
        val x = c / 255.0
        return if (x <= 0.03928) x / 12.92 else ((x + 0.055) / 1.055).pow(2.4)
    }

    fun luminance(rgb: Int): Double {
        val r = ((rgb shr 16) and 0xFF)
        val g = ((rgb shr 8) and 0xFF)
        val b = (rgb and 0xFF)
        return 0.2126 * channelLuminance(r) +
            0.7152 * channelLuminance(g) +
            0.0722 * channelLuminance(b)
    }

    /** WCAG-2-Kontrastverhältnis (1..21). */
    fun contrast(a: Int, b: Int): Double {
        val la = luminance(a)
        val lb = luminance(b)
        val hi = max(la, lb)
        val lo = min(la, lb)
        return (hi + 0.05) / (lo + 0.05)
    }

    // --- HSV -------------------------------------------------------------

    private fun clampByte(v: Float): Int = (v * 255.0f + 0.5f).toInt().coerceIn(0, 255)

    /** h in Grad, s,v in 0..1 → 0xRRGGBB */
    fun hsv(h: Float, s: Float, v: Float): Int {
        val hh = ((h % 360.0f) + 360.0f) % 360.0f
        val f = hh / 60.0f
        val i = f.toInt()
        val ff = f - i
        val p = v * (1.0f - s)
        val q = v * (1.0f - s * ff)
        val t = v * (1.0f - s * (1.0f - ff))
        val (r, g, b) = when (i) {
            0 -> Triple(v, t, p)
            1 -> Triple(q, v, p)
            2 -> Triple(p, v, t)
            3 -> Triple(p, q, v)
            4 -> Triple(t, p, v)
            else -> Triple(v, p, q)
        }
        return (clampByte(r) shl 16) or (clampByte(g) shl 8) or clampByte(b)
    }

    /**
     * Akzent und Zweitton aus einem Farbton.
     *  - Akzent: gleicher Ton, Sättigung 0.62, Helligkeit ab 0.92 abgesenkt,
     *    bis weißer Text darauf ≥4.5:1 erreicht.
     *  - Zweitton: um 150° gedreht, Sättigung 0.7, hell genug für ≥4.5:1 gegen bg.
     */
    fun accentFromHue(hue: Int, bg: Int = 0x07080C): Pair<Int, Int> {
        val h = hue.toFloat()

        // Akzent abdunkeln, bis Weiß darauf lesbar ist.
        var v = 0.92f
        var accent = hsv(h, 0.62f, v)
        while (contrast(0xFFFFFF, accent) < 4.5 && v > 0.2f) {
            v -= 0.02f
            accent = hsv(h, 0.62f, v)
        }

        // Zweitton um 150° gedreht; reicht der Kontrast gegen bg nicht,
        // erst aufhellen, dann entsättigen.
        var vb = 0.80f
        var sb = 0.70f
        var onA = hsv(h + 150f, sb, vb)
        while (contrast(onA, bg) < 4.5 && vb < 1.0f) {
            vb = (vb + 0.02f).coerceAtMost(1.0f)
            onA = hsv(h + 150f, sb, vb)
        }
        while (contrast(onA, bg) < 4.5 && sb > 0.0f) {
            sb = (sb - 0.05f).coerceAtLeast(0.0f)
            onA = hsv(h + 150f, sb, 1.0f)
        }

        return accent to onA
    }

    // --- Bild → Palette ---------------------------------------------------

    /** RGB → HSV mit Gradtönen 0..360 */
    fun rgbToHsv(rgb: Int): FloatArray {
        val r = ((rgb shr 16) and 0xFF) / 255.0f
        val g = ((rgb shr 8) and 0xFF) / 255.0f
        val b = (rgb and 0xFF) / 255.0f
        val mx = max(r, max(g, b))
        val mn = min(r, min(g, b))
        val d = mx - mn
        val h = when {
            d == 0.0f -> 0.0f
            mx == r -> (g - b) / d % 6f * 60f
            mx == g -> ((b - r) / d + 2f) * 60f
            else -> ((r - g) / d + 4f) * 60f
        }
        val s = if (mx == 0.0f) 0.0f else d / mx
        return floatArrayOf((h + 360f) % 360f, s, mx)
    }

    /** Wie accentFromHue, aber von Ton, Sättigung und Helligkeit einer RGB-Farbe ausgehend, ohne Tondrehung. */
    fun accentFromRgb(rgb: Int, bg: Int = 0x07080C): Pair<Int, Int> {
        val hsv = rgbToHsv(rgb)
        val h = hsv[0]
        val s = hsv[1]
        var v = hsv[2].coerceAtLeast(0.25f)
        var accent = hsv(h, s, v)
        while (contrast(0xFFFFFF, accent) < 4.5 && v > 0.05f) {
            v -= 0.02f
            accent = hsv(h, s, v)
        }
        var vb = max(hsv[2], 0.8f)
        var sb = min(s, 0.75f)
        var onA = hsv(h, sb, vb)
        while (contrast(onA, bg) < 4.5 && vb < 1.0f) {
            vb = (vb + 0.02f).coerceAtMost(1.0f)
            onA = hsv(h, sb, vb)
        }
        while (contrast(onA, bg) < 4.5 && sb > 0.0f) {
            sb = (sb - 0.05f).coerceAtLeast(0.0f)
            onA = hsv(h, sb, 1.0f)
        }
        return accent to onA
    }

    /** Aus dem Füllton die lesbare Beschriftung darauf ziehen. */
    fun onAccent(fill: Int): Int {
        val white = contrast(0xFFFFFF, fill)
        if (white >= 4.0) return 0xFFFFFF
        val ink = contrast(INK, fill)
        return if (ink > white) INK else 0xFFFFFF
    }

    // --- Hex -------------------------------------------------------------

    fun parseHex(text: String): Int? {
        var s = text.trim().removePrefix("#")
        if (s.length == 3) s = s.map { "$it$it" }.joinToString("")
        if (s.length != 6) return null
        return s.toIntOrNull(16)
    }

    fun hexOf(rgb: Int): String = "#" + String.format("%06X", rgb and 0xFFFFFF)

    // --- Bedienmodus -----------------------------------------------------

    /**
     * Skalierungsfaktor der Oberfläche. Modus 1–4 setzt feste Stufen
     * (0.85, 1.0, 1.15, 1.3); sonst automatisch: über 1000 dp Breite wird nach
     * Breite/960 hochskaliert (höchstens 2), darunter nach Breite/960 bzw.
     * Höhe/540 verkleinert (0.72 bis 1).
     */
    fun uiFactor(mode: Int, screenWidthDp: Int, screenHeightDp: Int = 100_000): Float =
        when (mode) {
            1    -> 0.85f
            2    -> 1.00f
            3    -> 1.15f
            4    -> 1.30f
            else ->
                if (screenWidthDp > 1000) {
                    (screenWidthDp / 960f).coerceIn(1f, 2.0f)
                } else {
                    min(screenWidthDp / 960f, min(screenHeightDp / 540f, 1f))
                        .coerceIn(0.72f, 1f)
                }
        }

    /**
     * Fokus-Vergrößerung je Bewegungsstufe: 0 keine, 1 abgeschwächt, sonst voll.
     */
    fun focusScale(target: Float, motion: Int): Float =
        when (motion) {
            0 -> 1.0f
            1 -> 1.0f + (target - 1.0f) * 0.4f
            else -> target
        }
}
