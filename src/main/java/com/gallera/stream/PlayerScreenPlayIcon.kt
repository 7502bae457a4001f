/*
 * Holds a composable that draws PIcon.Play through PlayerIcon in the given colour.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object PlayerScreenPlayIconKt {
    val playIcon: @Composable (Color) -> Unit = { PlayerIcon(PIcon.Play, it) }
}
