package com.gallera.stream

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay

/* Overlay modes of the poster card. */
const val AM_AUTO = 0             // card widens in place
const val AM_AUTO_RIGHT = 1       // start-anchored: expands to the right
const val AM_AUTO_CENTER = 2      // end-anchored: expands to the left
const val AM_RANDOM = 3           // side picked from the card's horizontal position

// Shared poster body drawn inside the layouts of RowPosterCard.
@Composable
fun rowPosterContent(
    zoom: State<Float>, shape: RoundedCornerShape, it: Item, hovered: MutableState<Boolean>,
    meta: Meta?, metaState: MetaState, previewCfg: Boolean,
    open: State<Float>, baseW: Dp, dimA: State<Float>, opened: MutableState<Boolean>, modifier: Modifier
) {
    val focused = readHovered(hovered)
    // In preview style the poster is hidden while focused and the backdrop layer is shown,
    // letting it show through.
    val posterAlpha = if (focused && previewCfg && previewValue(metaState, meta) && readScale(open) > 0.01f) 0f else readTmdbTrimAlpha(metaState)
    Box(modifier.scale(zoom.value).clip(shape).background(SurfaceHi)) {
        PosterImage(
            tmdbId = null,
            poster = Posters.resolve(it.tmdbId, it.kind, it.name),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().graphicsLayer { alpha = posterAlpha },
            width = regularPosterIconWidthDp(it),
            title = it.name,
            year = it.year,
            kind = it.kind,
            sourceRef = it.sourceRef)
        // The backdrop layer is not composed while the open amount is at or below 0.01.
        if (previewValue(metaState, meta) && previewCfg && readScale(open) > 0.01f) {
            val backdrop = assetCdn(meta?.backdrop)
            val scale = if (formatCarouselTitleMeta(meta) == "zoomed") 1.5f else 1f
            Box(Modifier.graphicsLayer { alpha = readScale(open); scaleX = scale; scaleY = scale }.fillMaxSize()) {
                Crossfade(backdrop, animationSpec = tween(if (Look.motion == 0) 0 else 360), modifier = Modifier.fillMaxSize(), label = "pp2") { b ->
                    if (b != null) CoilImg(b, null, Modifier.fillMaxSize(), Alignment.Center)
                    else Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(SurfaceTop, SurfaceHi))))
                }
                Box(Modifier.fillMaxSize().background(BillboardScrim))
                if (ViewLive.active) {
                    // The player needs trailers and runs either for the demo card on tab 0 or for
                    // a focused card in preview style.
                    val showPlayer = ((ViewLive.tab == 0 && ViewLive.demoId == it.id) || (focused && previewCfg)) &&
                        meta?.cinemeta != null && !meta.trailers.isNullOrEmpty()
                    if (showPlayer) {
                        AutoPlayer(meta, Modifier.fillMaxSize())
                    }
                }
            }
        }
        Text(
            formatCarouselDetailText(meta?.logoPng),
            color = Color.White,
            fontSize = dpxf(17f),
            fontWeight = FontWeight.ExtraBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().graphicsLayer { alpha = readScale(open) }.background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(0.85f))))
                .padding(horizontal = dpx(10), vertical = dpx(6)))
        // The name strip is shown only when the card is unfocused and preview style is off.
        if (!focused && !previewCfg) Text(
            it.name,
            color = Color.White,
            maxLines = 1,
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color.Black.copy(0.45f))
                .padding(horizontal = dpx(8), vertical = dpx(5)))
    }
}

@Composable
fun RowPosterCard(item: Item, baseW: Dp, modifier: Modifier, overlay: Int = AM_AUTO, aspect: Float = 1.5f, expand: Boolean = true, onClick: () -> Unit) {
    val metaState = rememberMetaState(item); val meta = metaState.meta
    val focused = remember { mutableStateOf(false) }   // focus state of this card
    val open = remember { mutableStateOf(false) }   // preview opened after the focus delay
    val mode3pick = remember { mutableIntStateOf(AM_RANDOM) } // side picked for AM_RANDOM
    val hoverPos = remember { floatArrayOf(0.5f) }          // card x (fraction) used for the side pick
    val rootView = LocalView.current
    val previewCfg = General.previewStyle == 1
    // A card can open only when expand is requested and the metadata needed for the preview is there.
    val hasTrailer = if (previewCfg) meta?.backdrop != null else meta != null // preview style needs a backdrop, otherwise any metadata
    val expandable2 = expand && hasTrailer
    // Live edit demo: after a delay, the first card placed in the upper-left area of the screen becomes the demo card.
    val isDemo = ViewLive.active && ViewLive.tab == 0 && ViewLive.demoId == item.id
    val hovered = focused.value || isDemo   // the demo card behaves like a focused one
    val demoGeo = remember { floatArrayOf(0f, 0f) }   // x-fraction, y-pixels
    LaunchedEffect(ViewLive.active, ViewLive.tab, ViewLive.demoId, expandable2) {
        if (ViewLive.active && ViewLive.tab == 0 && ViewLive.demoId == null && expandable2) {
            delay(1000L)
            val h = rootView.height.coerceAtLeast(1)
            // demoId is checked again because another card may have claimed it during the delay.
            // The card must lie between 4% and 62% of the root height and between 5% and 45% of
            // the width.
            if (ViewLive.demoId == null && demoGeo[1] > h * 0.04f && demoGeo[1] < h * 0.62f && demoGeo[0] >= 0.05f && demoGeo[0] <= 0.45f) {
                ViewLive.demoId = item.id   // first eligible card wins
            }
        }
    }
    val cardH = baseW * aspect
    LaunchedEffect(hovered, expandable2) {
        // This effect restarts whenever hovered changes, so leaving focus before the delay ends
        // cancels the pending open and closes the card at once.
        if (!hovered || !expandable2) { open.value = false; return@LaunchedEffect }
        delay(if (previewCfg) 1500L else 1300L)
        if (overlay == AM_RANDOM) {
            // Expand side from the card's horizontal position: left → expand right, right → expand left, otherwise centered.
            val x = hoverPos[0]
            // Fractions below 0.36 pick AM_AUTO_RIGHT and above 0.64 pick AM_AUTO_CENTER. The
            // middle band keeps AM_RANDOM, which falls to the centered alignment further down.
            mode3pick.intValue = if (x < 0.36f) AM_AUTO_RIGHT else if (x > 0.64f) AM_AUTO_CENTER else AM_RANDOM
        }
        open.value = true
    }
    val openT = animateFloatAsState(
        if (open.value) 1f else 0f,
        if (Look.motion == 0) snap() else tween(if (Look.motion == 1) 420 else 650, easing = FastOutSlowInEasing),
        label = "pp")
    // The width only grows in preview style. For example, baseW 100dp at aspect 1.5 gives cardH
    // 150dp, so a fully open card is 150 × 16/9 ≈ 266.7dp wide, and at openT 0.5 it is about
    // 183.3dp.
    val openW = if (previewCfg) baseW + (cardH * (16f / 9f) - baseW) * openT.value else baseW   // width scales with expand amount
    // While a preview-style card is open it widens instead, so the focus zoom is dropped.
    val zoom = animateFloatAsState(if (hovered && !(open.value && previewCfg)) focusScale(if (previewCfg) 1.05f else 1.12f) else 1f, label = "ps")
    val rowFocusCtx = LocalRowFocus.current
    // When the row has focus but this card does not, dim it.
    val dim = animateFloatAsState(if (rowFocusCtx && !focused.value) 0.5f else 1f, tween(if (Look.motion == 0) 0 else 320), label = "dim")
    val shape = RoundedCornerShape(dpx(10))
    val body: @Composable (Modifier) -> Unit = { mm ->
        rowPosterContent(zoom, shape, item, focused, meta, metaState, previewCfg, openT, baseW, dim, open, mm)
    }
    val demoMove = if (ViewLive.active) {
        // Geometry is recorded only while live edit is active.
        Modifier.onGloballyPositioned(remember(demoGeo, rootView) { { c: LayoutCoordinates -> trackPosterGeometry(demoGeo, rootView, c) } })
    } else { Modifier }
    val onFocus = remember { { v: Boolean -> focused.value = v } }
    val pick = demoMove.billboardFocus(item, onFocus).trackFocus().clickable(onClick = onClick)
    if (overlay == AM_AUTO) {
        // In this mode the outer box itself widens, so the row pushes later cards aside instead of
        // overlapping them.
        Box(modifier.width(openW).height(cardH).then(pick), contentAlignment = Alignment.TopStart) {
            body(Modifier.fillMaxSize())
        }
    } else {
        // mode3pick starts as AM_RANDOM, so the card stays centered until the first side pick
        // runs.
        val m = if (overlay == AM_RANDOM) mode3pick.intValue else overlay   // AM_RANDOM uses the picked side
        // This stays true while the closing animation runs, so the card keeps its raised zIndex
        // until openT drops back under 0.01.
        val isOpen = hovered || openT.value > 0.01f
        // The opening card is lifted above its neighbours.
        Box(modifier.width(baseW).height(cardH).zIndex(if (isOpen) 1f else 0f)
            .onGloballyPositioned(remember(hoverPos, rootView) { { c: LayoutCoordinates -> trackPosterGeometryAlt(hoverPos, rootView, c) } })
            .then(pick), contentAlignment = Alignment.TopStart) {
            val align = when (m) { AM_AUTO_RIGHT -> Alignment.CenterStart; AM_AUTO_CENTER -> Alignment.CenterEnd; else -> Alignment.Center }
            // The wider card is anchored so it grows over the neighbouring card on the chosen side.
            Box(modifier = Modifier.wrapContentSize(align, unbounded = true)) {
                body(Modifier.width(openW).height(cardH))
            }
        }
    }
}
