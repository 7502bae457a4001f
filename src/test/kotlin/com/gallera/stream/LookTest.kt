package com.gallera.stream

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test

class LookTest {
    @Test
    fun presetWinsOverCustomColoursAndBackgroundIndexIsClamped() {
        // "Smaragd" preset: its own fill and highlight, the custom colours are ignored
        val preset = Look.palette(accent = 3, cust = 0x123456, cust2 = 0x654321, bgI = 99)
        assertEquals(Color(0xFF0A7F58), preset.fill)
        assertEquals(Color(0xFF4ADE80), preset.high)
        assertEquals(Color(0xFF1A110C), preset.bg)          // index 99 falls back to the last BGS entry "Glut"
        // past the presets (CUSTOM) the custom fill and an explicit highlight are used
        val custom = Look.palette(accent = Look.CUSTOM, cust = 0x123456, cust2 = 0x654321, bgI = -1)
        assertEquals(Color(0xFF123456), custom.fill)
        assertEquals(Color(0xFF654321), custom.high)
        assertEquals(Color(0xFF0B0F19), custom.bg)
    }
}
