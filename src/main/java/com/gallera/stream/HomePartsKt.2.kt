/*
 * Helpers for row poster cards: graphics-layer functions set scale, alpha and a slide-in offset, a
 * draw function darkens a card, and measurers store a card's horizontal centre as a fraction of a
 * view's width. PosterInfo lays out the title, score, year and up to two genres, with every size
 * scaled to the card width.
 */
package com.gallera.stream

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun rowPosterCardScaleLayer(state: State<Float>, layer: GraphicsLayerScope) {
    layer.scaleX = rowPosterCardScale(state)
    layer.scaleY = rowPosterCardScale(state)
}

fun rowPosterCardAlphaLayer(state: State<Float>, layer: GraphicsLayerScope) {
    layer.alpha = rowPosterCardAlpha(state)
}

fun rowPosterCardFixedAlphaLayer(alpha: Float, layer: GraphicsLayerScope) {
    layer.alpha = alpha
}

fun rowPosterCardAlphaOfState(state: State<Float>, layer: GraphicsLayerScope) {
    layer.alpha = rowPosterCardAlpha(state)
}

fun rowPosterCardSlideLayer(reveal: Float, layer: GraphicsLayerScope) {
    layer.alpha = reveal
    // At reveal 0 the card is transparent and shifted 14dp down; at 0.5 it is shifted 7dp; at 1 it
    // sits in place.
    layer.translationY = (1f - reveal) * with(layer) { 14.dp.toPx() }
}

fun rowPosterCardShadeDraw(state: State<Float>, scope: DrawScope) {
    val pop = rowPosterCardShade(state)
    val dim = 1f - pop
    // With pop 0.7 a black overlay at alpha 0.3 is drawn; near-invisible overlays are skipped.
    if (dim > .01f) scope.drawRect(Color.Black.copy(alpha = dim))
}

fun rowPosterCardMeasureCenter(root: FloatArray, activity: View, coords: LayoutCoordinates) {
    val pos = coords.positionInRoot()
    // Example: x 100, card width 200, view width 1000 gives (100 + 100) / 1000 = 0.2. The clamp
    // avoids dividing by zero when the view has no width yet. The y value stays in raw root
    // pixels.
    root[0] = (pos.x + coords.size.width / 2f) / activity.width.coerceAtLeast(1)
    root[1] = pos.y
}

fun rowPosterCardSetFlagCallback(state: MutableState<Boolean>, value: Boolean) {
    rowPosterCardSetFlag(state, value)
}

fun rowPosterCardMeasureCenterX(out: FloatArray, activity: View, coords: LayoutCoordinates) {
    val pos = coords.positionInRoot()
    // Same normalised centre as rowPosterCardMeasureCenter, but the vertical position is not
    // recorded.
    out[0] = (pos.x + coords.size.width / 2f) / activity.width.coerceAtLeast(1)
}

@Composable
fun PosterInfo(item: Item, meta: Meta, selected: Boolean, cardW: Dp, modifier: Modifier) {
    // Falls back to the passed meta whenever rememberFullMeta returns null.
    val fullMeta = rememberFullMeta(item, meta, selected) ?: meta
    // Text and spacing grow with the card width, 150 being the base width.
    val scale = (cardW.value / 150f).coerceIn(.85f, 1.6f)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp * scale),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(item.title, color = Color.White, fontSize = (16 * scale).sp, fontWeight = FontWeight.ExtraBold,
            maxLines = 2, overflow = TextOverflow.Ellipsis, lineHeight = (19 * scale).sp, verbatim = true)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Score size never drops below 10: at scale 0.85, 11 × 0.85 = 9.35 truncates to 9,
            // which is then raised to 10.
            ScoreRow(fullMeta, (11 * scale).toInt().coerceAtLeast(10))
            (fullMeta.year ?: item.year?.toString())?.let { year ->
                Text(year, color = Tok.textMid, fontSize = (12 * scale).sp, maxLines = 1, verbatim = true)
            }
        }
        // Only the first two genres are shown, and the line is omitted when there are none.
        fullMeta.genres.take(2).takeIf { it.isNotEmpty() }?.let { genres ->
            Text(
                genres.joinToString(" · "),
                color = Tok.textLow,
                fontSize = (12 * scale).sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                verbatim = true,
            )
        }
    }
}
