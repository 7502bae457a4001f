/*
 * Makes LiveIcon1525(color) draw AIcon.Live through AppIcon at a fixed 26 dp; callers choose the
 * color but cannot change the size.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ── LiveIcon ─────────────────────────────────────────────────────────────────
// Uses AIcon.Live from the app icon pack
// ─────────────────────────────────────────────────────────────────────────────
object LiveIcon1525 {
    @Composable operator fun invoke(color: Color) {
        AppIcon(AIcon.Live, color, size = 26.dp)
    }
}
