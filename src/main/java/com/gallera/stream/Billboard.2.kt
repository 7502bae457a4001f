package com.gallera.stream

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

// Per-row focus flag; false unless a row provides it.
val LocalRowFocus = compositionLocalOf { false }

// ── Focus target ───────────────────────────────────────────────────────────────
// Reports focus changes; on focus, marks the item and records the card's last layout coordinates.
fun Modifier.billboardFocus(item: Item, onFocus: (Boolean) -> Unit): Modifier = composed {
    // One-slot array remembered across recompositions, so layout callbacks can overwrite it
    // without causing recomposition.
    val coords = remember { arrayOfNulls<LayoutCoordinates>(1) }
    this.onGloballyPositioned { coords[0] = it }
        .onFocusChanged { f ->
            onFocus(f.isFocused)
            // Acts only on gaining focus; losing focus leaves Billboard's item and coordinates
            // untouched. The coordinates are null if focus arrives before the first layout pass.
            if (f.isFocused) { Billboard.mark(item); Billboard.focusCo = coords[0] }
        }
}

// ── Ambient cross-fading artwork + readability gradients ──────────────────────
// The artwork sits below two gradient overlays (left/bottom) that keep text readable.
@Composable
fun BillboardBackdrop(item: Item?, modifier: Modifier = Modifier) {
    // Children draw in order: artwork, then the horizontal gradient, then the vertical one on top.
    // The bg fill shows wherever the artwork is missing or dimmed.
    Box(modifier.background(bg), contentAlignment = Alignment.TopStart) {
        // Cross-fading artwork
        Crossfade(targetState = item, animationSpec = tween(if (Look.motion == 0) 0 else 600), label = "bb") {
            // The item's backdrop from the metadata cache; nothing while the item is null.
            AsyncImage(
                model = it?.let { i -> MetaRepo.cached(i)?.backdrop },
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Horizontal gradient: left edge opaque (text readability) → transparent right (art shows)
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(*arrayOf(
            0.00f to bg,
            0.24f to bg.copy(alpha = 0.94f),
            0.48f to bg.copy(alpha = 0.50f),
            0.72f to Color.Transparent))))
        // Vertical gradient: slightly darken the top edge and fade into bg at the bottom
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(*arrayOf(
            0.00f to bg.copy(alpha = 0.50f),
            0.16f to Color.Transparent,
            0.38f to Color.Transparent,
            0.58f to bg.copy(alpha = 0.82f),
            0.78f to bg))))
    }
}

// Cross-fading info block for the focused item.
@Composable
fun BillboardInfo(item: Item, modifier: Modifier = Modifier) {
    // A motion setting of 0 gives a zero-length tween, an instant swap; otherwise the fade lasts
    // 450 ms.
    Crossfade(targetState = item, modifier = modifier, animationSpec = tween(if (Look.motion == 0) 0 else 450), label = "bbi") {
        // Uses the crossfade's own state, so the outgoing block keeps its old title while fading.
        Kicker(it.title)
    }
}

// Accent bar followed by a single-line label.
@Composable
fun Kicker(text: String, raw: Boolean = true) {
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(12)), verticalAlignment = Alignment.CenterVertically) {
        // RoundedCornerShape(50) means 50 percent, giving pill ends. The shadow comes before clip
        // so the glow isn't cut off.
        Box(
            Modifier.width(dpx(5)).height(dpx(24))
                .shadow(dpx(10), RoundedCornerShape(50), ambientColor = accent1, spotColor = accent1)
                .clip(RoundedCornerShape(50))
                .background(accent1)
        )
        Text(
            text,
            color = accent2,
            fontSize = spx(17),
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 3.sp,
            maxLines = 1,
            raw = raw
        )
    }
}
