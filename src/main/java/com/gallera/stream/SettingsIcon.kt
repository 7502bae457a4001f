/*
 * Lets callers write SettingsIcon(color) to draw PIcon.Settings through PlayerIcon; no size is
 * passed, so PlayerIcon decides it.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// ─────────────────────────────────────────────────────────────────────────────
// SettingsIcon — settings icon
// ─────────────────────────────────────────────────────────────────────────────
object SettingsIcon {
    @Composable operator fun invoke(color: Color) {
        PlayerIcon(PIcon.Settings, color)
    }
}
