/*
 * Wraps AIcon.History in an object callable as HistoryIcon1528(color), drawn through AppIcon at a
 * fixed 26 dp, so only the color varies per call.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ─────────────────────────────────────────────────────────────────────────────
// HistoryIcon — AIcon.History from the app icon pack at 26 dp.
// ─────────────────────────────────────────────────────────────────────────────
object HistoryIcon1528 {
    @Composable operator fun invoke(color: Color) {
        AppIcon(AIcon.History, color, size = 26.dp)
    }
}
