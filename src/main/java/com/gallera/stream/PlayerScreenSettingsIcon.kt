/*
 * Holds a composable that draws PIcon.Settings through PlayerIcon in the given colour.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object PlayerScreenSettingsIconKt {
    val settingsIcon: @Composable (Color) -> Unit = { PlayerIcon(PIcon.Settings, it) }
}
