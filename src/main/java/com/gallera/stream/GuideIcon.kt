package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// GuideIcon — guide icon
// ─────────────────────────────────────────────────────────────────────────────
object GuideIcon {
    /**
     * No size argument here, so GuideIcon follows whatever sizing PlayerIcon applies.
     */
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.Guide, color)
    }
}
