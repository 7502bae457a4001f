package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

/* ───── hero CTA button ─────
   Pill with icon and label. Idle = translucent glass with a white label;
   focus = the focus fill + ink glyph and a matching outline. A primary
   button tints its icon with the accent. */
@Composable
fun HeroButton(
    text: String,
    icon: AIcon,
    primary: Boolean,
    modifier: Modifier = Modifier,
    h: Int = 50,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // tap pulse and focus scale on the layer
    val pulse = rememberPulse()
    val live = if (focused) focusScale(1.06f) else 1f
    val fScale by animateFloatAsState(live, label = "herobtn")
    val txt = if (focused) DS.focusInk else Color.White
    // 50 percent corners make a full pill at any height.
    val shape = androidx.compose.foundation.shape.RoundedCornerShape(50)
    Row(
        modifier
            .graphicsLayer {
                // Tap pulse and focus scale multiply in the layer, so the button grows without
                // moving its neighbours.
                val s = pulse.scale * fScale
                scaleX = s; scaleY = s
            }
            .height(dpx(h))
            .clip(shape)
            .background(if (focused) DS.focusFill else Color(0x33FFFFFF))
            .border(1.dp, if (focused) DS.focusFill else Color(0x40FFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }.trackFocus()
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = dpx(h * 0.6f),
                vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(h * 0.28f))) {
        // Sizes follow h: at 54 the icon is 21.6, the text 18.36, side padding 32.4 and the gap
        // 15.12.
        AppIcon(
            icon,
            if (focused) DS.focusInk else if (primary) accent1 else Color.White,
            size = dpx(h * 0.4f))
        Text(text, color = txt, fontSize = spx(h * 0.34f),
            fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}
