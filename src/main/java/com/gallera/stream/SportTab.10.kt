/*
 * Draws a full-width rounded label row that calls onClick when activated, with a brighter fill and
 * thicker accent border while it holds focus.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable internal fun FixRow(label: String, modifier: Modifier, onClick: () -> Unit) {
    // Focus flag, set by onFocusChanged; it picks the fill, border width and border color on each
    // recomposition.
    var f by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    // Clip precedes background so the fill follows the rounded shape, onFocusChanged precedes
    // clickable so it sees clickable's focus, and padding comes last to inset only the label.
    Box(modifier.fillMaxWidth().clip(shape)
        .background(if (f) Color(0x33FFFFFF) else Color(0x14FFFFFF))
        .border(if (f) 2.dp else 1.dp, if (f) accent1 else Color(0x1AFFFFFF), shape)
        .onFocusChanged { f = it.isFocused }.clickable { onClick() }.padding(horizontal = dpx(12), vertical = dpx(10))) {
        // Long labels stay on one line, cut with an ellipsis.
        Text(label, color = Color.White, fontSize = spx(16), maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
    }
}
