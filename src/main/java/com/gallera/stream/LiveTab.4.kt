package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Category row: highlights on focus, forwards a right-arrow press to onRight,
// and shows an optional icon, the label and an optional count.
@Composable
fun CatRow(
    label: String, count: Int, selected: Boolean,
    modifier: Modifier, onFocus: () -> Unit, onRight: () -> Unit, onFav: () -> Unit,
    icon: AIcon? = null,
    raw: Boolean = false,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // clip comes before background so the highlight gets rounded corners. Focus outranks selection
    // in the background colour.
    Row(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(DS.radiusS))
            // focused: translucent white highlight
            .background(when { focused -> Color(0x33FFFFFF); selected -> Accent1.copy(alpha = .16f); else -> Color.Transparent })
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .onPreviewKeyEvent {
                // Only the first key-down of a right-arrow press runs onRight and is consumed,
                // which blocks the default focus move. Auto-repeats return false and pass through
                // to normal handling.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight && it.nativeKeyEvent.repeatCount == 0)
                    { onRight(); true } else false
            }
            .favKeys { onFav() }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        // fill = false lets the label group shrink so the count keeps its space. A long label is
        // ellipsized, not the count pushed out.
        Row(Modifier.weight(1f, fill = false), horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // The Star icon is drawn gold; other icons are white.
            if (icon != null) AppIcon(icon, if (icon == AIcon.Star) DS.gold else Color.White, size = 17.dp)
            Text(label, color = Color.White, fontSize = 16.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = raw)
        }
        // A negative count hides the number; zero is still shown.
        if (count >= 0) Text("$count", color = Muted, fontSize = 13.sp)
    }
}
