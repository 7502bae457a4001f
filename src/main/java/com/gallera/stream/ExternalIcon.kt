package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// ExternalIcon — external icon
// ─────────────────────────────────────────────────────────────────────────────
object ExternalIcon {
    /**
     * Callable as ExternalIcon(color); the caller picks only the color, PlayerIcon sets the
     * size.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.External, color)
    }
}
