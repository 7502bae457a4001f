package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ── LiveIcon ─────────────────────────────────────────────────────────────────
// Uses AIcon.Live from the app icon pack
// ─────────────────────────────────────────────────────────────────────────────
object LiveIcon {
    /**
     * Callable as LiveIcon(color); callers cannot override the 26 dp size.
     */
    @Composable operator fun invoke(color: Color) {
        AppIcon(AIcon.Live, color, size = 26.dp)
    }
}
