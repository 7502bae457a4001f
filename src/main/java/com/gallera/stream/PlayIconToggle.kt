/*
 * Chooses the player icon from the playing flag: Pause while true, Play while false, drawn at 32
 * dp.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// icone play/pause selon etat
@Composable
fun PlayIconToggle(playing: MutableState<Boolean>, color: Color) {
    PlayerIcon(if (playing.value) PIcon.Pause else PIcon.Play, color, size = 32.dp)
}
