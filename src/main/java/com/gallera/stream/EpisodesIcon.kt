package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// EpisodesIcon — episodes icon
// ─────────────────────────────────────────────────────────────────────────────
object EpisodesIcon {
    /**
     * Callable as EpisodesIcon(color); no size is passed, so PlayerIcon determines it.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.Episodes, color)
    }
}
