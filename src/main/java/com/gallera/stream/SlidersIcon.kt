package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ── SlidersIcon ───────────────────────────────────────────────────────────────
// AIcon.Sliders from the app icon pack at 26 dp.
// ─────────────────────────────────────────────────────────────────────────────
object SlidersIcon {
    /**
     * Callable as SlidersIcon(color); only the color varies per call, the 26 dp size never
     * does.
     */
    @Composable operator fun invoke(color: Color) {
        AppIcon(AIcon.Sliders, color, size = 26.dp)
    }
}
