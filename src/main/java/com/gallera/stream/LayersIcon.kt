package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ── LayersIcon ────────────────────────────────────────────────────────────────
// AIcon.Layers from the app icon pack at 26 dp.
// ─────────────────────────────────────────────────────────────────────────────
object LayersIcon {
    /**
     * Callable as LayersIcon(color); changing 26 dp here resizes every use of this object.
     */
    @Composable operator fun invoke(color: Color) {
        AppIcon(AIcon.Layers, color, size = 26.dp)
    }
}
