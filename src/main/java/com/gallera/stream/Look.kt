/*
 * Holds the app's theme choice as global Compose int states (accent index, custom colors,
 * background index, motion level, UI scale) and turns it into colors whenever they are read.
 * Colors are packed 0xRRGGBB ints; the private c() extension adds full alpha when a Color is
 * built. The RGB getters and Color properties read the current states on every call, so
 * composables that use them follow state changes, while palette() computes the same colors for
 * given arguments without writing any state. reset() puts every state back to the value its
 * initializer uses.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

// ──────────────────────────────────────────────────────────────────────
// Themes-System: globale mutableIntState-Werte, Leser reagieren live.
// Farben als packed RGB-Int (0xRRGGBB), Alpha wird beim Umwandeln ergänzt.

object Look {
    /**
     * Named pair of an ACCENTS index and a BGS index, e.g. "Vampir-Disco" combines ACCENTS[10]
     * "Purpur" with BGS[5] "Vampir".
     */
    class ReadyDesign(val name: String, val accent: Int, val bg: Int)   // accent = Palettenindex

    const val BRAND_GREEN = 0x4ADE80
    const val BRAND_GREEN_HI = 0x86EFAC
    const val BRAND_NAVY = 0x0B0F19

    val ACCENTS = listOf(
        AccentPreset("GALLERA", BRAND_GREEN, BRAND_GREEN_HI),
        AccentPreset("Violett & Türkis", 0x7C5CFF, 0x00D4C8),
        AccentPreset("Ozean", 0x2F6FE0, 0x5CD6FF),
        AccentPreset("Smaragd", 0x0A7F58, BRAND_GREEN),
        AccentPreset("Sonnenuntergang", 0xD93F46, 0xFFB454),
        AccentPreset("Rosé", 0xC72F8F, 0xFF9ED2),
        AccentPreset("Gold", 0x9A6414, 0xFFD166),
        AccentPreset("Orange", 0xC2410C, 0xFFA64D),
        AccentPreset("Eisblau", 0x0E7490, 0x67E8F9),
        AccentPreset("Limette", 0x4D7C0F, 0xBEF264),
        AccentPreset("Purpur", 0x7E22CE, 0xE879F9),
        AccentPreset("Schiefer", 0x475569, 0xE2E8F0))
    const val DEFAULT_ACCENT = 0
    const val DEFAULT_BG = 0
    const val DEFAULT_SCALE = 1
    /**
     * Equals ACCENTS.size (12 here), the first index outside ACCENTS.indices, so any accentIdx
     * outside that range makes fillRgb and highRgb use the custom colors instead of a preset.
     */
    val CUSTOM: Int get() = ACCENTS.size
    val SWATCHES = listOf(0xE53935, 0xF4511E, 0xFB8C00, 0xFFB300, 0xFDD835, 0x9CCC65, 0x4ADE80,
        0x00C98D, 0x00BFA5, 0x26C6DA, 0x29B6F6, 0x3D7BFF, 0x5C6BFF, 0x8E5CFF, 0xB44CF0, 0xE040C0,
        0xFF4F8B, 0xFF6F61, 0xCFD8DC, 0x78909C)

    val BGS = listOf(
        BgPreset("GALLERA Navy", 0x0B0F19, 0x151B2A, 0x1F2739),
        BgPreset("Mitternacht", 0x07080C, 0x12141C, 0x1B1E2A),
        BgPreset("OLED-Schwarz", 0x000000, 0x0B0C10, 0x15171E),
        BgPreset("Graphit", 0x121316, 0x1C1E24, 0x272A32),
        BgPreset("Tiefblau", 0x070B14, 0x101828, 0x1A2540),
        BgPreset("Vampir", 0x282A36, 0x343746, 0x44475A),
        BgPreset("Eisfach", 0x2E3440, 0x3B4252, 0x4C566A),
        BgPreset("Tiefsee", 0x06161F, 0x0D2530, 0x143546),
        BgPreset("Waldboden", 0x0C1510, 0x16241B, 0x203428),
        BgPreset("Glut", 0x1A110C, 0x2A1B13, 0x3A2619))

    val DESIGNS = listOf(                        // accent = Index in ACCENTS
        ReadyDesign("Nachteule", 0, 0), ReadyDesign("Vampir-Disco", 10, 5),
        ReadyDesign("Eisbär im Eisfach", 8, 6), ReadyDesign("Tiefsee-Tauchgang", 2, 7),
        ReadyDesign("Waldschrat", 3, 8), ReadyDesign("Mitternachtssnack", 6, 2),
        ReadyDesign("Sonnenbrand", 4, 9))

    val MOTION = listOf("Aus", "Dezent", "Normal")   // Index 0/1/2
    val SCALES = listOf("Automatisch", "85 %", "100 %", "115 %", "130 %")

    var accentIdx by mutableIntStateOf(DEFAULT_ACCENT)   // Index in ACCENTS, sonst eigene Farbe (CUSTOM)
    var custom by mutableIntStateOf(BRAND_GREEN)         // Akzent-Rohfarbe
    var custom2 by mutableIntStateOf(-1)                 // -1 = auto-harmonisiert
    var bgIdx by mutableIntStateOf(0)
    /**
     * 2 is "Normal" in MOTION; focusScale below passes this level on.
     */
    var motion by mutableIntStateOf(2)
    var uiScale by mutableIntStateOf(1)                  // Index in SCALES (0 = Automatisch)

    /**
     * bgIdx is clamped, so 12 falls back to BGS[9] and -1 to BGS[0] instead of throwing.
     */
    private fun bgRgb() = BGS[bgIdx.coerceIn(0, BGS.lastIndex)].bg

    fun fillRgb(): Int =
        if (accentIdx in ACCENTS.indices) ACCENTS[accentIdx].fill else custom
    /**
     * Uses only the second value of the pair ThemeMath.accentFromRgb returns for the custom color
     * against the current background.
     */
    fun autoHighRgb(): Int = ThemeMath.accentFromRgb(custom, bgRgb()).second
    /**
     * Order matters: a preset highlight wins, then an explicit custom2, and only otherwise the
     * derived one; since packed 0xRRGGBB values are never negative, -1 can mark "derive
     * automatically".
     */
    fun highRgb(): Int = when {
        accentIdx in ACCENTS.indices -> ACCENTS[accentIdx].highlight
        custom2 >= 0 -> custom2
        else -> autoHighRgb()
    }

    /**
     * ORs in 0xFF000000 for opaque alpha, e.g. 0x4ADE80 becomes 0xFF4ADE80.
     */
    private fun Int.c() = Color(0xFF000000.toInt() or this)

    val bg: Color get() = BGS[bgIdx.coerceIn(0, BGS.lastIndex)].bg.c()
    val surf: Color get() = BGS[bgIdx.coerceIn(0, BGS.lastIndex)].surf.c()
    val surf2: Color get() = BGS[bgIdx.coerceIn(0, BGS.lastIndex)].surf2.c()
    val accent1: Color get() = fillRgb().c()
    val accent2: Color get() = highRgb().c()
    /**
     * The text color on accents depends on the fill color only, never on the highlight.
     */
    val onAccent: Color get() = ThemeMath.onAccent(fillRgb()).c()

    // Palette ohne Global-Mutation
    fun palette(accent: Int = accentIdx, cust: Int = custom, cust2: Int = custom2,
                bgI: Int = bgIdx): LookPalette {
        // Mirrors fillRgb and highRgb on its arguments; the defaults are the current states, so
        // palette() with no arguments matches the live look, and palette(accent = 3) yields the
        // "Smaragd" variant while accentIdx stays unchanged.
        val b = BGS[bgI.coerceIn(0, BGS.lastIndex)]
        val fill = if (accent in ACCENTS.indices) ACCENTS[accent].fill else cust
        val high = when {
            accent in ACCENTS.indices -> ACCENTS[accent].highlight
            cust2 >= 0 -> cust2
            else -> ThemeMath.accentFromRgb(cust, b.bg).second
        }
        // Argument order is bg, surf, surf2, fill, high, onFill.
        return LookPalette(b.bg.c(), b.surf.c(), b.surf2.c(), fill.c(), high.c(),
            ThemeMath.onAccent(fill).c())
    }

    /**
     * custom2 = -1 returns the highlight to the derived color.
     */
    fun reset() {
        accentIdx = DEFAULT_ACCENT; custom = BRAND_GREEN; custom2 = -1
        bgIdx = 0; motion = 2; uiScale = 1
    }
}

// Fokus-Skalierung je nach Bewegungs-Stufe (Aus/Dezent/Normal)
fun focusScale(target: Float): Float = ThemeMath.focusScale(target, Look.motion)
