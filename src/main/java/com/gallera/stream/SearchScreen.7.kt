/*
 * Draws a search field as a rounded, bordered 62dp box that shows the query text, or a muted
 * prompt while the query is empty.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun QueryBox(text: String, modifier: Modifier) {
    val radius = RoundedCornerShape(16.dp)
    // The caller's modifier comes first so its placement wraps the box. Clip comes before
    // background so the fill follows the 16dp corners, and padding comes last so the text sits
    // inside the border.
    Box(
        modifier.height(62.dp)
            .clip(radius)
            .background(surf)
            .border(DS.border, surf2, radius)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Only an empty query shows the prompt; a query of just spaces is drawn as the query.
        if (text.isEmpty()) {
            Text("Filme, Serien oder Sender suchen…", color = muted, fontSize = 20.sp, maxLines = 1)
        } else {
            Text(text, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, marquee = true)
        }
    }
}
