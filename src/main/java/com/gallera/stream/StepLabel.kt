/*
 * Composable icon content that draws the string stepS in bold 13 sp text over a 30 dp forward
 * icon, both in the tint it is given.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class StepLabel(private val stepS: String) : @Composable (Color) -> Unit {
  @Composable
  override fun invoke(tint: Color) {
    Box(Modifier, contentAlignment = Alignment.Center) {
      PlayerIcon(PIcon.Forward, tint, size = 30.dp)
      // The 2 dp offset moves the text below the centre of the box.
      Text(stepS, modifier = Modifier.offset(y = 2.dp), color = tint, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
    }
  }
}
