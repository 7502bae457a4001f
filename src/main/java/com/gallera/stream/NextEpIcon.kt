package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// NextEpIcon — next-episode icon
// ─────────────────────────────────────────────────────────────────────────────
object NextEpIcon {
    /**
     * Callable as NextEpIcon(color); the icon's sizing is left to PlayerIcon.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.NextEp, color)
    }
}
