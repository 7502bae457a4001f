/*
 * Draws a pill-shaped, single-line chip whose fill, border and text react first to focus and then
 * to selection; a click runs the caller's action.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MiniChip(label: String, selected: Boolean, modifier: Modifier = Modifier, raw: Boolean = false, onClick: () -> Unit) {
    // Each chip keeps its own focus flag. A corner of 50 percent makes the ends fully round at the
    // fixed 32dp height.
    var foc by remember { mutableStateOf(false) }; val shape = RoundedCornerShape(50)
    // Clip comes before background, so the fill follows the pill. Focus wins over selection, so a
    // focused, selected chip shows the focus colors.
    Box(modifier.height(32.dp).clip(shape)
        .background(if (foc) DS.focusFill else if (selected) DS.overlay3 else surf)
        .border(DS.border, if (foc) DS.focusFill else if (selected) Color(0x99FFFFFF) else DS.hairline, shape)
        .onFocusChanged { foc = it.isFocused }
        .clickable(onClick = onClick).padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center) {
        // Weight follows only selection, so a selected chip stays bold while focused.
        Text(label, color = if (foc) DS.focusInk else Color.White, fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium, maxLines = 1, raw = raw)
    }
}
