/*
 * Draws a TV card showing an item's name that grows and brightens when it takes focus. A
 * remembered focus flag drives two animated floats: a spring-driven scale applied in the graphics
 * layer, and a tweened brightness that sets the alpha of a black overlay drawn behind the text.
 * Clicks are passed straight to the caller's onClick.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.tv.material3.Card
import androidx.tv.material3.Text

@Composable
fun LandscapeCard(item: Item, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Only onFocusChanged below sets this; it starts false, so a newly composed card is drawn at
    // normal size and dimmed.
    var focused by remember { mutableStateOf(false) }

    // focused card is scaled up slightly
    val scale by animateFloatAsState(
        if (focused) 1.18f else 1f,
        spring(dampingRatio = 0.75f, stiffness = 220f), label = "zoom"
    )
    // cards without focus are darkened by an overlay of (1 - brightness)
    val brightness by animateFloatAsState(
        if (focused) 1f else 0.8f, animationSpec = tween(350), label = "dim"
    )

    // Scaling in graphicsLayer happens at draw time, so a grown card overlaps its neighbours
    // instead of changing its layout size.
    Card(
        onClick = onClick,
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { focused = it.isFocused },
    ) {
        Box(
            Modifier.fillMaxSize().drawBehind {
                // Unfocused brightness 0.8 gives dim 0.2, a 20% black overlay; when focused it
                // settles to 0.
                val dim = 1f - brightness
                // Drawing is skipped once the overlay is within 1% of fully transparent, so a
                // settled focused card draws no rect.
                if (dim > 0.01f) {
                    drawRect(Color.Black.copy(alpha = dim))
                }
            }
        ) {
            Text(item.name, maxLines = 1)
        }
    }
}
