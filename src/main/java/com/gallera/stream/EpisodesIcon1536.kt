package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// EpisodesIcon — episodes icon
// ─────────────────────────────────────────────────────────────────────────────
object EpisodesIcon1536 {
    /**
     * Callable as EpisodesIcon1536(color); no size is passed, so PlayerIcon determines it.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.Episodes, color)
    }
}
