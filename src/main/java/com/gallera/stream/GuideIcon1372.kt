package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// GuideIcon — guide icon
// ─────────────────────────────────────────────────────────────────────────────
object GuideIcon1372 {
    /**
     * No size argument here, so GuideIcon1372 follows whatever sizing PlayerIcon applies.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.Guide, color)
    }
}
