/*
 * Draws the app's navigation menu either as a vertical rail on the left or right or as a
 * horizontal bar across the top, chosen by SidebarPrefs.pos (0 left, 1 right, 2 top, any other
 * value treated as left). Sidebar builds one SideItem per id in AppSettings.menuOrder that is not
 * in AppSettings.menuHidden, each drawn with a MenuIcon glyph, and ends with a PhoneSearchItem
 * that sets RemoteUi.show. A shared focus modifier makes the menu one focus group: focus entering
 * it lands on the active tab's entry, and the key pointing toward the content hands focus back
 * through ContentMemory or ContentFocus. Picking an entry calls onTab, waits one frame, then moves
 * focus toward the content. sidebarPad and sideStart let content reserve the space the menu takes
 * in each position.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalFocusManager
import kotlinx.coroutines.launch

/**
 * Icon and text ink for entries that are neither focused nor active; PhoneSearchItem also uses it
 * unless RemoteHub.active.
 */
private val SidebarInk = Color(0xFFCFCFD6)

/**
 * Stroked vector icon for the menu entry [id], drawn relative to the canvas' smaller side.
 */
@androidx.compose.runtime.Composable
fun MenuIcon(id: Int, color: Color, modifier: Modifier = Modifier) {
    androidx.compose.foundation.Canvas(modifier.size(26.dp)) {
        // Every coordinate below is a fraction of s, so on a non-square canvas the glyph stays
        // square in the top-left s by s area instead of stretching.
        val s = size.minDimension
        // Stroke width is 8.5% of s but never under 1.4.dp; e.g. s = 52px at density 2 gives
        // 4.42px, above the 2.8px floor.
        val sw = Stroke(
            width = maxOf(1.4.dp.toPx(), s * 0.085f),
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
        )
        // Helpers take fractions in 0..1 and multiply by s; line reuses the stroke width, and rect
        // strokes a rounded rectangle whose corner radius is also a fraction of s.
        fun line(x1: Float, y1: Float, x2: Float, y2: Float) =
            drawLine(color, Offset(s * x1, s * y1), Offset(s * x2, s * y2), sw.width, cap = StrokeCap.Round)
        fun rect(x: Float, y: Float, w: Float, h: Float, rad: Float) =
            drawRoundRect(color, Offset(s * x, s * y), Size(s * w, s * h),
                cornerRadius = CornerRadius(s * rad, s * rad), style = sw)

        // Ids without a case fall through to the three-line glyph, so an unknown id still draws
        // something.
        when (id) {
            0 -> { // house: roof and walls
                // moveTo lifts the pen, so roof and walls are two open subpaths; the walls' tops
                // at y 0.44 stop just below the roof line, which at x 0.22 sits near y 0.41.
                val p = Path().apply {
                    moveTo(s * 0.12f, s * 0.5f)
                    lineTo(s * 0.5f, s * 0.15f)
                    lineTo(s * 0.88f, s * 0.5f)
                    moveTo(s * 0.22f, s * 0.44f)
                    lineTo(s * 0.22f, s * 0.86f)
                    lineTo(s * 0.78f, s * 0.86f)
                    lineTo(s * 0.78f, s * 0.44f)
                }
                drawPath(p, color, style = sw)
            }
            1 -> { // film frame
                // The vertical lines at x 0.32 and 0.68 split off side strips, and the short ticks
                // at y 0.38 and 0.62 divide each strip.
                rect(0.14f, 0.14f, 0.72f, 0.72f, 0.1f)
                line(0.32f, 0.14f, 0.32f, 0.86f); line(0.68f, 0.14f, 0.68f, 0.86f)
                line(0.14f, 0.38f, 0.32f, 0.38f); line(0.14f, 0.62f, 0.32f, 0.62f)
                line(0.68f, 0.38f, 0.86f, 0.38f); line(0.68f, 0.62f, 0.86f, 0.62f)
            }
            2 -> { // clapperboard
                // Body rectangle first; the closed path is the slanted board rising from the
                // body's top-left corner, and the two lines are stripes across that board.
                rect(0.12f, 0.38f, 0.76f, 0.48f, 0.08f)
                val p = Path().apply {
                    moveTo(s * 0.12f, s * 0.38f)
                    lineTo(s * 0.16f, s * 0.2f)
                    lineTo(s * 0.86f, s * 0.12f)
                    lineTo(s * 0.88f, s * 0.3f)
                    close()
                }
                drawPath(p, color, style = sw)
                line(0.36f, 0.17f, 0.42f, 0.34f); line(0.6f, 0.14f, 0.66f, 0.32f)
            }
            3 -> { // screen with antenna
                rect(0.1f, 0.3f, 0.8f, 0.56f, 0.1f)
                // Both antenna lines end at (0.5, 0.3), the middle of the screen's top edge.
                line(0.34f, 0.12f, 0.5f, 0.3f); line(0.66f, 0.12f, 0.5f, 0.3f)
            }
            4 -> { // magnifier
                // The handle starts at (0.63, 0.63), which is 0.19·√2 ≈ 0.269 of s from the lens
                // centre, just outside the 0.26 radius, so it doesn't cross the ring.
                drawCircle(color, s * 0.26f, Offset(s * 0.44f, s * 0.44f), style = sw)
                line(0.63f, 0.63f, 0.86f, 0.86f)
            }
            5 -> { // starburst
                val c = Offset(s * 0.5f, s * 0.5f)
                // Ray i points at i·45°; since screen y grows downward, i = 2 (90°) points
                // straight down. Each runs from radius 0.30 to 0.40, outside the 0.27 ring, at
                // 1.5× stroke width.
                val rays = 8
                for (i in 0 until rays) {
                    val a = Math.toRadians((i * (360.0 / rays)))
                    val cos = kotlin.math.cos(a).toFloat()
                    val sin = kotlin.math.sin(a).toFloat()
                    val x1 = c.x + cos * 0.30f * s
                    val y1 = c.y + sin * 0.30f * s
                    val x2 = c.x + cos * 0.40f * s
                    val y2 = c.y + sin * 0.40f * s
                    drawLine(color, Offset(x1, y1), Offset(x2, y2), sw.width * 1.5f, cap = StrokeCap.Round)
                }
                drawCircle(color, s * 0.27f, c, style = sw)
                drawCircle(color, s * 0.10f, c, style = sw)
            }
            6 -> { // three rows with dots
                // Each row is a filled dot, since no style is passed, at x 0.18 plus a stroked
                // line from x 0.34 to 0.88 at the same y.
                listOf(0.26f, 0.5f, 0.74f).forEach { yy ->
                    drawCircle(color, s * 0.055f, Offset(s * 0.18f, s * yy))
                    line(0.34f, yy, 0.88f, yy)
                }
            }
            7 -> { // heart outline
                val heart = Path().apply {
                    // Starts at the bottom tip, climbs the left lobe to the notch at (0.5, 0.32),
                    // then the right lobe, whose control points mirror the left ones about x 0.5,
                    // returns to the tip.
                    moveTo(s * 0.5f, s * 0.84f)
                    // left lobe
                    cubicTo(s * 0.08f, s * 0.56f, s * 0.06f, s * 0.20f, s * 0.30f, s * 0.18f)
                    cubicTo(s * 0.42f, s * 0.17f, s * 0.48f, s * 0.26f, s * 0.5f, s * 0.32f)
                    // right lobe
                    cubicTo(s * 0.52f, s * 0.26f, s * 0.58f, s * 0.17f, s * 0.70f, s * 0.18f)
                    cubicTo(s * 0.94f, s * 0.20f, s * 0.92f, s * 0.56f, s * 0.5f, s * 0.84f)
                    close()
                }
                drawPath(heart, color, style = sw)
            }
            8 -> { // bookmark
                // The outline runs down the right side to the notch at (0.5, 0.68) and back down
                // to the left corner, cutting a V into the bottom edge.
                val p = Path().apply {
                    moveTo(s * 0.26f, s * 0.12f)
                    lineTo(s * 0.74f, s * 0.12f)
                    lineTo(s * 0.74f, s * 0.88f)
                    lineTo(s * 0.5f, s * 0.68f)
                    lineTo(s * 0.26f, s * 0.88f)
                    close()
                }
                drawPath(p, color, style = sw)
            }
            9 -> { // clock
                // One hand points straight up to y 0.28, the other down and to the right to (0.66,
                // 0.6).
                drawCircle(color, s * 0.38f, Offset(s * 0.5f, s * 0.5f), style = sw)
                line(0.5f, 0.5f, 0.5f, 0.28f); line(0.5f, 0.5f, 0.66f, 0.6f)
            }
            10 -> { // circle with two inner arcs
                // useCenter is false, so only curves are stroked; angles run clockwise from three
                // o'clock, so 200°–340° is the upper part of an oval spanning y 0.02–0.52 and
                // 20°–160° the lower part of one spanning y 0.48–0.98.
                drawCircle(color, s * 0.36f, Offset(s * 0.5f, s * 0.5f), style = sw)
                drawArc(color, 200f, 140f, false,
                    topLeft = Offset(s * 0.14f, s * 0.02f),
                    size = Size(s * 0.72f, s * 0.5f), style = sw)
                drawArc(color, 20f, 140f, false,
                    topLeft = Offset(s * 0.14f, s * 0.48f),
                    size = Size(s * 0.72f, s * 0.5f), style = sw)
            }
            else -> { // fallback: three lines
                listOf(0.26f, 0.5f, 0.74f).forEach { y -> line(0.12f, y, 0.88f, y) }
            }
        }
    }
}

/**
 * Look.bg blended 25% toward black; as a getter it is recomputed on every read and follows changes
 * to Look.bg.
 */
private val sidebarBg: Color
    get() = lerp(Look.bg, Color.Black, 0.25f)

/** Height of the top menu bar. */
val topBarH get() = dpx(68)

/**
 * Content padding that matches the sidebar position:
 * left: start inset; right: end inset; top: below the bar.
 */
fun Modifier.sidebarPad(): Modifier = when (SidebarPrefs.pos) {
    // Right rail reserves DS.sidebarW at the end, the top bar only topBarH above, and position 0
    // or any unknown value reserves DS.sidebarW at the start.
    1 -> this.padding(start = 0.dp, end = DS.sidebarW)
    2 -> this.padding(top = topBarH)
    else -> this.padding(start = DS.sidebarW)
}

/** Start inset taken by the sidebar; only non-zero when it is pinned left. */
val sideStart get() = if (SidebarPrefs.pos == 0) DS.sidebarW else 0.dp

/**
 * Navigation menu pinned left (0), pinned right (1) or shown as a top bar (2).
 */
@androidx.compose.runtime.Composable
fun Sidebar(
    tab: Int,
    onTab: (Int) -> Unit,
    modifier: Modifier,
    activeFocus: FocusRequester,
    onFocusIn: (Boolean) -> Unit,
) {
    // True while any node inside the menu's focus group holds focus; written only by
    // onFocusChanged below.
    var hasFocus by remember { mutableStateOf(false) }
    val pos = SidebarPrefs.pos
    // Labels show while the menu has focus and ViewLive.active is false, or at all times when
    // SidebarPrefs.labels is set.
    val expanded = (hasFocus && !ViewLive.active) || SidebarPrefs.labels
    val manager = LocalFocusManager.current
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val menuOrder = AppSettings.menuOrder
    // Keeps menuOrder's sequence and drops every id listed in menuHidden.
    val visibleMenu = menuOrder.filterNot { AppSettings.menuHidden.contains(it) }
    // When the active tab is hidden, no entry carries activeFocus, so enterTo must not target it.
    val activeCanFocus = tab in visibleMenu
    // Key that leaves the menu towards the content.
    val outKey = when (pos) {
        1 -> Key.DirectionLeft
        2 -> Key.DirectionDown
        else -> Key.DirectionRight
    }
    // Remembered so the lambda keeps its identity while onTab, scope, manager and pos are
    // unchanged; hasFocus is read through its state delegate, so the check after the frame sees
    // the current value.
    val onPick: (Int) -> Unit = remember(onTab, scope, manager, pos) {
        { t: Int ->
            AppNav.focusTab = t
            HeaderFocus.returnTo = null
            onTab(t)
            scope.launch {
                // Let the picked tab compose, then hand focus over to its content.
                withFrameNanos { }
                // Focus moves only if the menu still has focus after the frame, so a pick made
                // while focus is elsewhere leaves focus alone; the direction mirrors outKey for
                // each position.
                if (hasFocus) manager.moveFocus(
                    when (pos) {
                        1 -> FocusDirection.Left
                        2 -> FocusDirection.Down
                        else -> FocusDirection.Right
                    }
                )
            }
        }
    }
    val focusModifier = Modifier
        .focusProperties {
            enterTo {
                // FocusRequester.Default lets the focus system choose the entry when the active
                // one is not shown.
                if (activeCanFocus) activeFocus else FocusRequester.Default
            }
        }
        .onPreviewKeyEvent { e ->
            if (e.type == KeyEventType.KeyDown && e.key == outKey) {
                // Restore the remembered content item, or else focus the content itself.
                ContentMemory.restore() || runCatching {
                    // Returning true consumes the key, so no normal directional move runs as well;
                    // ContentFocus.req is tried only when restore() returns false, and an
                    // exception from requestFocus counts as false, which lets the key pass on.
                    ContentFocus.req.requestFocus()
                }.getOrDefault(false)
            } else false
        }
        .focusGroup()
        .onFocusChanged {
            // Mirrors group focus into hasFocus, which drives expansion and the scrim, and reports
            // it to the caller.
            hasFocus = it.hasFocus
            onFocusIn(it.hasFocus)
        }

    // The top bar always shows labels and lays entries out in a row that scrolls sideways when
    // they overflow; the return skips the rail layout.
    if (pos == 2) {
        Row(
            modifier.fillMaxWidth()
                .height(topBarH)
                .background(sidebarBg)
                .drawBehind {
                    drawLine(Color(0x1AFFFFFF), Offset(0f, size.height - 1f),
                        Offset(size.width, size.height - 1f), strokeWidth = 1f)
                }
                .then(focusModifier)
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = dpx(28)),
            horizontalArrangement = Arrangement.spacedBy(dpx(8)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(dpx(40)), contentAlignment = Alignment.Center) { BrandMark(Modifier.fillMaxSize()) }
            Spacer(Modifier.width(dpx(18)))
            for (item in visibleMenu) {
                // Only the active tab's entry carries activeFocus, the target that enterTo uses.
                SideItem(item, MENU_LABELS[item], item == tab, true,
                    if (item == tab) Modifier.focusRequester(activeFocus) else Modifier, true) { onPick(item) }
            }
            // Always labelled in the top bar, unlike the rail, where it follows expanded.
            PhoneSearchItem(true, Modifier, horizontal = true)
        }
        return
    }

    val isRight = pos == 1
    // Width switches between DS.sidebarCollapsedW and DS.sidebarOpenW, animated over 220 ms or
    // snapped at once when Look.motion is 0.
    val targetW = if (expanded) DS.sidebarOpenW else DS.sidebarCollapsedW
    val animW by animateDpAsState(targetW, if (Look.motion == 0) snap() else tween(220), label = "sideW")

    Box(modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        // Scrim appears only when focus, not the labels setting, expands the rail; it is dpx(260)
        // wider than the rail, darkest at the screen edge and transparent toward content, and it
        // is emitted first, so it sits behind the rail.
        if (hasFocus && !ViewLive.active && !SidebarPrefs.labels) Box(
            Modifier.width(animW + dpx(260)).fillMaxHeight()
                .align(if (isRight) Alignment.CenterEnd else Alignment.CenterStart)
                .background(
                    if (isRight) Brush.horizontalGradient(
                        0f to Color.Transparent,
                        0.45f to Color(0xB3000000),
                        1f to Color(0xF2000000),
                    )
                    else Brush.horizontalGradient(
                        0f to Color(0xF2000000),
                        0.55f to Color(0xB3000000),
                        1f to Color.Transparent,
                    )
                )
        )
        // Aligned to the same edge as the scrim, so both grow out from the screen edge.
        Column(
            Modifier.width(animW).fillMaxHeight()
                .align(if (isRight) Alignment.CenterEnd else Alignment.CenterStart)
                .background(sidebarBg)
                .drawBehind {
                    // Divider on the edge facing the content.
                    val x = if (isRight) 0f else size.width - 1f
                    drawLine(Color(0x1AFFFFFF), Offset(x, 0f), Offset(x, size.height), strokeWidth = 1f)
                }
                .then(focusModifier)
                .padding(start = dpx(16), top = dpx(22), end = dpx(16)),
        ) {
            Box(Modifier.padding(start = dpx(6)).size(dpx(48)), contentAlignment = Alignment.Center) {
                BrandMark(Modifier.fillMaxSize())
            }
            Spacer(Modifier.height(dpx(34)))
            Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
                for (item in visibleMenu) {
                    SideItem(item, MENU_LABELS[item], item == tab, expanded,
                        if (item == tab) Modifier.focusRequester(activeFocus) else Modifier) { onPick(item) }
                }
            }
            // The weighted spacer takes the leftover height, which pins PhoneSearchItem to the
            // bottom of the rail.
            Spacer(Modifier.weight(1f))
            PhoneSearchItem(expanded, Modifier.padding(bottom = dpx(22)))
        }
    }
}

@androidx.compose.runtime.Composable
private fun PhoneSearchItem(expanded: Boolean, modifier: Modifier, horizontal: Boolean = false) {
    var focused by remember { mutableStateOf(false) }
    // Ink priority: focus ink, then accent1 while RemoteHub.active, then SidebarInk.
    val ink = if (focused) DS.focusInk else if (RemoteHub.active) accent1 else SidebarInk
    Row(
        (if (horizontal) modifier.height(dpx(48)) else modifier.fillMaxWidth().height(dpx(56)))
            .clip(RoundedCornerShape(dpx(12)))
            .background(SolidColor(if (focused) DS.focusFill else Color.Transparent))
            .onFocusChanged { focused = it.isFocused }
            .clickable { RemoteUi.show = true }
            .padding(start = dpx(17), end = if (horizontal) dpx(17) else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(AIcon.Phone, ink, size = dpx(26))
        if (expanded) {
            Spacer(Modifier.width(dpx(18)))
            Text("Handy-Suche", color = if (focused) DS.focusInk else Color.White,
                fontSize = spx(19), fontWeight = if (focused) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1)
        }
    }
}


@androidx.compose.runtime.Composable
private fun SideItem(id: Int, label: String, active: Boolean, expanded: Boolean, modifier: Modifier, horizontal: Boolean = false, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // Focus styling is hidden while ViewLive.active, the same condition under which the Sidebar
    // does not expand.
    val showFocus = focused && !ViewLive.active
    val shape = RoundedCornerShape(dpx(12))
    // Ink and background both rank focus above active above default, so a focused active entry
    // shows focus colours.
    val ink = if (showFocus) DS.focusInk
        else if (active) accent1
        else SidebarInk
    Row(
        modifier.then(if (horizontal) Modifier.height(dpx(48)) else Modifier.fillMaxWidth().height(dpx(56)))
            .clip(shape)
            .background(SolidColor(when {
                showFocus -> DS.focusFill
                active -> accent1.copy(alpha = 0.16f)
                else -> Color.Transparent
            }))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(start = dpx(17), end = if (horizontal) dpx(17) else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The menu id doubles as the glyph id, so reordering or hiding entries keeps each entry's
        // icon.
        MenuIcon(id, ink, Modifier.size(dpx(26)))
        if (expanded) {
            Spacer(Modifier.width(dpx(18)))
            // Bold marks the active or focused entry; other entries use medium weight.
            Text(label, color = if (showFocus) DS.focusInk else Color.White, fontSize = spx(19),
                fontWeight = if (active || showFocus) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1)
        }
    }
}
