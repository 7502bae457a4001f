package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Red dot when recording is on, tint-coloured otherwise. */
private class RecDot(private val recOn: Boolean) : @Composable (Color) -> Unit {
  @Composable
  override fun invoke(tint: Color) {
    // A solid 20 dp circle; while recording the red fill is fixed and ignores the tint passed in.
    Box(
      Modifier.size(20.dp).clip(CircleShape).background(
        if (recOn) androidx.compose.ui.graphics.Color(0xFFFF3B30) else tint,
      ),
    )
  }
}
