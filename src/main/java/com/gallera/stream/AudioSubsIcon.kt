package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// AudioSubsIcon — audio / subtitles icon
// ─────────────────────────────────────────────────────────────────────────────
object AudioSubsIcon {
    /**
     * Callable as AudioSubsIcon(color); color passes straight through, sizing stays with
     * PlayerIcon.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.AudioSubs, color)
    }
}
