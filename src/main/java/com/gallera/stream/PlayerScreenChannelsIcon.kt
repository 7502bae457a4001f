/*
 * Holds a composable that draws PIcon.Channels through PlayerIcon in the given colour.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object PlayerScreenChannelsIconKt {
    val channelsIcon: @Composable (Color) -> Unit = { PlayerIcon(PIcon.Channels, it) }
}
