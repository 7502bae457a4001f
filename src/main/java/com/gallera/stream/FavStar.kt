package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Gold when favourited on a white tint, tint-coloured otherwise. */
private class FavStar(private val fav: Boolean) : @Composable (Color) -> Unit {
  @Composable
  override fun invoke(tint: Color) {
    // A favourited star turns gold only on white; other tints keep the caller's colour.
    PlayerIcon(
      icon = if (fav) PIcon.StarOn else PIcon.StarOff,
      tint = if (fav && tint == Color.White) PT.gold else tint,
    )
  }
}
