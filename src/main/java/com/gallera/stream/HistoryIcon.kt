package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ─────────────────────────────────────────────────────────────────────────────
// HistoryIcon — AIcon.History from the app icon pack at 26 dp.
// ─────────────────────────────────────────────────────────────────────────────
object HistoryIcon {
    /**
     * invoke lets callers write HistoryIcon(color); size is not exposed, so 26 dp is fixed.
     */
    @Composable operator fun invoke(color: Color) {
        AppIcon(AIcon.History, color, size = 26.dp)
    }
}
