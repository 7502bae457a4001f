/*
 * Two composables wrap caller content in a focusable, clickable container whose look follows its
 * own focus state: FRow lays the content out as a full-width row, and HubCardBox lays it out as a
 * vertical card. Each keeps a local focused flag that onFocusChanged updates, and reads it to pick
 * the background and border, plus an animated scale and glow for the card. A given FocusRequester
 * is passed to trackFocus; otherwise trackFocus is called without one. Taps and optional long
 * presses both go through combinedClickable.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

@Composable
fun FRow(
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    onLong: (() -> Unit)? = null,
    req: FocusRequester? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered across recompositions and starts false, so the row draws unfocused until
    // onFocusChanged reports focus.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    // clip comes before background so the fill follows the rounded shape; when unfocused, the
    // border keeps its width and only turns transparent.
    val m = modifier
        .fillMaxWidth()
        .clip(shape)
        .background(if (focused) rowFocus else Color.Transparent)
        .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
        .onFocusChanged { focused = it.isFocused }
        .then(if (req != null) Modifier.trackFocus(req) else Modifier.trackFocus())
        .combinedClickable(onLongClick = onLong, onClick = onClick)
    // Padding is added after the click and focus modifiers, so the padded area lies inside the
    // clickable, highlighted region.
    Row(
        modifier = m.padding(horizontal = 12.dpx(), vertical = 8.dpx()),
        horizontalArrangement = Arrangement.spacedBy(12.dpx()),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

@Composable
fun HubCardBox(
    modifier: Modifier = Modifier,
    onLong: (() -> Unit)? = null,
    req: FocusRequester? = null,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // graphicsLayer applies this scale at draw time, so the enlarged card keeps its layout size
    // and doesn't push its neighbours.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "hubcard")
    val shape = RoundedCornerShape(DS.radiusM)
    val m = modifier
        .graphicsLayer { scaleX = scale; scaleY = scale }
        .focusGlow(focused, shape)
        .clip(shape)
        .background(if (focused) Tok.cardFocus else Tok.card)
        .border(
            if (focused) DS.focusBorder else Dp(1f),
            if (focused) accent2 else Tok.line,
            shape,
        )
        .onFocusChanged { focused = it.isFocused }
        .then(if (req != null) Modifier.trackFocus(req) else Modifier.trackFocus())
        .combinedClickable(onLongClick = onLong, onClick = onClick)
    Column(
        modifier = m.padding(14.dpx()),
        verticalArrangement = Arrangement.spacedBy(8.dpx()),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}
