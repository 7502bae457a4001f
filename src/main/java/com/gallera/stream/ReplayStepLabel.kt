/*
 * Draws the step text on top of a 30 dp replay icon, both in the same colour.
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

// libelle de step centre sur l'icone replay
@Composable
fun ReplayStepLabel(stepText: String, color: Color) {
    // The Box centres both children and draws them in order, so the text sits over the icon's
    // middle instead of beside it.
    Box(contentAlignment = Alignment.Center) {
        PlayerIcon(PIcon.Replay, color, size = 30.dp)
        // leger offset bas
        Text(stepText, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, color = color, modifier = Modifier.offset(y = 2.dp))
    }
}
