package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// ReplayIcon — replay icon
// ─────────────────────────────────────────────────────────────────────────────
object ReplayIcon {
    /**
     * Callable as ReplayIcon(color); color passes through and PlayerIcon alone decides the
     * size.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.Replay, color)
    }
}
