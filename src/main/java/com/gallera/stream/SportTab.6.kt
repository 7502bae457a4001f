/*
 * Renders a selectable sport-list row whose fill, border and text colours depend on both focus and
 * selection, plus a small uppercase heading label; both share the muted colour and the scaled
 * `dpx`/`spx` sizes.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Selectable sport row with a label and an optional count; highlighted while focused.

@Composable fun HubSportRow(label: String, count: Int, selected: Boolean,
                                    modifier: Modifier, onClick: () -> Unit) {
    // Tracks whether the row itself holds focus; `onFocusChanged` below updates it, and it takes
    // precedence over `selected` in every colour choice.
    var f by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusM)
    // Clipping before `background` keeps the fill inside the rounded shape; the accent border
    // shows only when selected and unfocused, so a focused selected row shows just the focus fill.
    Row(modifier.fillMaxWidth().height(52.dpx())
        .clip(shape).background(if (f) DS.focusFill else Color(if (selected) 0x33FFFFFF else 0x0FFFFFFF))
        .border(if (selected && !f) 2.dp else 0.dp, accent1, shape)
        .onFocusChanged { f = it.isFocused }.trackFocus().clickable(onClick = onClick).padding(horizontal = 16.dpx()),
        verticalAlignment = Alignment.CenterVertically) {
        // `weight(1f)` gives the label all remaining width, so a long name is ellipsized rather
        // than pushing the count off the row.
        Text(label, modifier = Modifier.weight(1f),
            color = if (f) DS.focusInk else Color.White, fontSize = 18.spx(),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Counts of zero or below are hidden, e.g. 0 shows no number while 3 shows "3".
        if (count > 0) Text("$count", color = if (f) DS.focusInk else muted, fontSize = 15.spx())
    }
}

// Small uppercase section label used throughout the detail page.

@Composable private fun SectionLabel(text: String) {
    Text(text.uppercase(), color = muted, fontSize = 13.spx(),
        fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp,
        modifier = Modifier.padding(top = 6.dp))
}
