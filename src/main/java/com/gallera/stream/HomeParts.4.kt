/*
 * Renders a pill button whose look follows one local focus flag, which is set only by focus
 * changes and picks the fill, border, content colour and target scale. A click fires the pulse
 * before the caller's onClick. The pulse's scale multiplies the animated focus scale in the
 * graphics layer. Every size derives from h.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// A pill-shaped button that scales and fills when focused, pulses on click, and shows
// optional leading and trailing icons beside its text.
@Composable
fun DetailPill(
    text: String,
    modifier: Modifier = Modifier,
    light: Boolean = false,
    icon: AIcon? = null,
    trailing: AIcon? = null,
    h: Int = 44,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val pulse = rememberPulse()
    // Unfocused target is exactly 1f; when focused, the target is whatever focusScale returns for
    // 1.06f, and the change is animated rather than applied at once.
    val scale by animateFloatAsState(if (focused) focusScale(1.06f) else 1f, label = "detpill")
    // Fifty percent corners give fully rounded ends at any width.
    val shape = RoundedCornerShape(50)
    val content = if (focused) DS.focusInk else Color.White
    // Padding and gap scale with h: the default 44 gives 26.4 and 12.32 before dpx.
    Row(
        modifier.graphicsLayer {
            // If the two factors were 1.06 and 0.95, the product would be about 1.007.
            val s = scale * pulse.scale
            scaleX = s
            scaleY = s
        }.height(h.dpx()).clip(shape)
            .background(if (focused) DS.focusFill else Color(if (light) 0x66FFFFFF else 0x33FFFFFF))
            .border(1.dp, if (focused) DS.focusFill else if (light) Color(0xB3FFFFFF) else Color(0x40FFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .trackFocus()
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = (h * 0.6f).dpx()),
        horizontalArrangement = Arrangement.spacedBy((h * 0.28f).dpx()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icons use 0.4 of h, which is 17.6 at the default height.
        if (icon != null) AppIcon(icon, content, size = (h * 0.4f).dpx())
        Text(text, color = content, fontSize = (h * 0.34f).spx(), fontWeight = FontWeight.SemiBold, maxLines = 1)
        if (trailing != null) AppIcon(trailing, content, size = (h * 0.4f).dpx())
    }
}
