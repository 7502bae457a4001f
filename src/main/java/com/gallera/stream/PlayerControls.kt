/*
 * Provides the Compose building blocks for a remote-driven player overlay: round and pill buttons,
 * status chips, a seek track and seek bar, a clock, an end-time line, and side panels with rows.
 * Each focusable control keeps its own focused flag in remembered state, set from onFocusChanged,
 * and derives its scale, fill and ink colors from that flag. Playback values reach the seek parts
 * as lambdas that are read inside drawing, layout or text. Remote keys are turned into
 * caller-owned callbacks for seeking, repeating, closing and confirming. Panels combine
 * PPanelFrame's focus exit rule with PSimplePanel's key handling and PPanelRow entries, and the
 * clock's look comes from AppSettings as read at composition.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// ════════════════════════════════════════════════════════════════════════════
//  Buttons & Controls
//
//  One focus language (scale + white fill), shared panel chrome, one seek
//  track, one pill shape. Skip pills are visually distinct from the settings
//  buttons.
// ════════════════════════════════════════════════════════════════════════════

// ───────────────── Buttons ─────────────────

/** Round icon button. Scales and turns solid white on focus and reports its
 *  label through [onLabel] when focused. */
@Composable
fun PRoundButton(
    modifier: Modifier = Modifier,
    size: Dp = PT.btnSize,
    enabled: Boolean = true,
    label: String = "",
    onLabel: (String) -> Unit = {},
    onClick: () -> Unit,
    content: @Composable (Color) -> Unit
) {
    // This flag drives the scale animation, the circle fill and the content ink, and it is written
    // only by onFocusChanged below.
    var focused by remember { mutableStateOf(false) }
    // Animates to the value focusScale returns for 1.12 while focused, and back to 1 otherwise,
    // over 140 ms.
    val scale by animateFloatAsState(
        if (focused) focusScale(1.12f) else 1f, tween(140), label = "pbtn"
    )
    // The caller's modifier comes first, and graphicsLayer sits before size and clip, so the
    // clipped circle and its fill scale together without changing the layout size.
    Box(
        modifier = modifier
            // Disabled buttons cannot take focus.
            .focusProperties { canFocus = enabled }
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .size(size)
            .clip(CircleShape)
            .background(if (focused) Color.White else PT.btnBg)
            .onFocusChanged {
                // onLabel fires only when focus is gained, never on loss, so a shared label
                // display always shows the most recently focused button.
                focused = it.isFocused
                if (it.isFocused) onLabel(label)
            }
            .clickable(enabled = enabled, onClick = onClick),
        Alignment.Center
    ) {
        // The content lambda gets the ink color. Disabled is checked first; since a disabled
        // button cannot take focus, the focused case only applies to enabled buttons and pairs
        // PT.ink with the white fill.
        content(when {
            !enabled -> Color(0x59FFFFFF)
            focused -> PT.ink
            else -> Color.White
        })
    }
}

/** Small inline status chip. */
@Composable
fun PChip(
    text: String,
    modifier: Modifier = Modifier,
    filled: Boolean = false,
    icon: AIcon? = null,
    raw: Boolean = false
) {
    // Fixed 26 dp height. With filled set, the chip inverts to a white background with PT.ink text
    // and icon.
    Box(
        modifier
            .height(26.dp)
            .clip(RoundedCornerShape(DS.radiusXs))
            .background(if (filled) Color.White else Color(0x29FFFFFF))
            .padding(horizontal = 10.dp),
        Alignment.Center
    ) {
        IconLabel(
            icon, text,
            if (filled) PT.ink else Color.White,
            14.sp, FontWeight.Bold, iconSize = 15.dp,
            raw = raw
        )
    }
}

/** LIVE badge — shows how far behind live once we're ≥3 s back. */
@Composable
fun PLiveChip(modifier: Modifier = Modifier, behindSec: Long = 0) {
    // Below 3, including zero or negative values, the badge shows plain LIVE on the PT.live color.
    val behind = behindSec >= 3
    Box(
        modifier
            .height(26.dp)
            .clip(RoundedCornerShape(DS.radiusXs))
            .background(if (behind) Color(0xFF555B6E) else PT.live)
            .padding(horizontal = 10.dp),
        Alignment.Center
    ) {
        // Minutes are not split into hours. Example: behindSec 125 gives 125/60 = 2 and 125%60 =
        // 5, padded to 05, so it reads "LIVE  −2:05". 3725 reads "−62:05".
        Text(
            if (behind) "LIVE  −${behindSec / 60}:${(behindSec % 60).toString().padStart(2, '0')}" else "LIVE",
            color = Color.White, fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp,
            maxLines = 1
        )
    }
}

/**
 * Skip-Pill — DISTINCT on purpose: a dark capsule with an accent-1 border
 * on focus and explicit text. Never looks like a settings button.
 */
@Composable
fun PSkipPill(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Same focus pattern as PRoundButton, but with a smaller focus target and a 120 ms animation.
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        if (focused) focusScale(1.05f) else 1f, tween(120), label = "skip"
    )
    // A 50 percent corner radius turns the 38 dp high row into a full capsule.
    val shape = RoundedCornerShape(50)
    // The border is drawn after the clip along the same capsule shape. It is 3 dp wide in accent1
    // when focused and 1 dp otherwise.
    Row(
        modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .height(38.dp)
            .clip(shape)
            .background(if (focused) DS.focusFill
                        else Color(0x8C000000))
            .border(
                if (focused) 3.dp else 1.dp,
                if (focused) accent1 else Color(0x59FFFFFF),
                shape
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and the text share the focus ink, so both flip together against DS.focusFill.
        PlayerIcon(PIcon.NextEp,
            if (focused) DS.focusInk else Color.White, Modifier, 16.dp)
        // While focused, append an "(OK)" cue unless the text already has it.
        val showOk = "(OK)"
        // Example: "Next episode" focused becomes "Next episode  (OK)". A text that already ends
        // with "(OK)" is shown unchanged, so the cue is never doubled.
        Text(
            if (focused && !text.endsWith(showOk)) "$text  $showOk" else text,
            color = if (focused) DS.focusInk else Color.White,
            fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
    }
}

// ───────────────── Seek track ─────────────────

/**
 * The unified scrubber. Height grows 6→10 dp on focus and the thumb halo
 * fades in; marked segments are drawn on top of the track.
 */
@Composable
fun PSeekTrack(
    modifier: Modifier,
    pos: () -> Long, dur: () -> Long, buffered: () -> Long,
    segs: () -> List<Seg>, focused: Boolean
) {
    // 120 ms focus-grow animation.
    val grow by animateFloatAsState(if (focused) 1f else 0f, tween(120), label = "seekfocus")
    // Every lambda is called inside the draw block, so changing playback values only need a redraw
    // rather than a new composition of this function.
    Canvas(modifier) {
        // Clamping the duration to at least 1 avoids division by zero while the duration is
        // unknown. Every fraction below is then limited to 0..1.
        val d = dur().coerceAtLeast(1).toFloat()
        // Converts a time into a fraction of the width. Example: pos 30000 with dur 120000 gives
        // 0.25, so the fill covers a quarter of the track.
        fun f(ms: () -> Long) = (ms() / d).coerceIn(0f, 1f)
        // The bar height goes from 6 dp at rest to 10 dp when fully focused, and y keeps it
        // vertically centered in the canvas.
        val h = (6f + 4f * grow).dp.toPx()
        val y = size.height / 2f - h / 2f
        val radius = CornerRadius(h / 2f)
        // The drawing order sets what shows on top: track, buffered range, glow, progress,
        // segments, then thumb.
        drawRoundRect(PT.track, Offset(0f, y), Size(size.width, h), cornerRadius = radius)
        val b = (size.width * f(buffered))
        // Buffered and progress fills are skipped at zero width, so a zero-width rounded rect is
        // never drawn.
        if (b > 0f) drawRoundRect(PT.buffered, Offset(0f, y), Size(b, h), cornerRadius = radius)
        // w is also used later as the thumb center before clamping.
        val w = size.width * f(pos)
        // The glow starts 0.7h above the bar and is 2.4h tall, so it reaches 0.7h past each edge
        // and stays centered. With h = 10 dp it is 24 dp tall.
        if (w > 0f) {
            // Cheap glow: one extra translucent rect behind the progress.
            // No RenderEffect/BlurMask.
            drawRoundRect(
                accent1.copy(alpha = 0.22f),
                Offset(0f, y - h * 0.7f),
                Size(w, h * 2.4f),
                cornerRadius = CornerRadius(h * 1.2f)
            )
            // The solid progress bar is drawn over its own glow.
            drawRoundRect(accent1, Offset(0f, y), Size(w, h), cornerRadius = radius)
        }
        // Marked segments, drawn over the track.
        segs().forEach { s ->
            val startX = size.width * (s.start / d).coerceIn(0f, 1f)
            // A segment's width is its clamped end minus its clamped start. Reversed segments,
            // segments fully outside 0..dur, and slivers of 1 px or less come out too narrow and
            // are skipped.
            val segmentWidth = size.width * (s.end / d).coerceIn(0f, 1f) - startX
            if (segmentWidth > 1f) {
                // Segments are drawn after the progress, so they cover it in semi-transparent
                // accent2 wherever they overlap.
                drawRoundRect(
                    accent2.copy(alpha = 0.85f), Offset(startX, y), Size(segmentWidth, h),
                    cornerRadius = radius
                )
            }
        }
        // Thumb pops in on focus without extra composition nodes.
        val tr = 7.dp.toPx() + 4.dp.toPx() * grow
        // Clamps the center so the whole circle stays inside the canvas. With width 100 px and
        // radius 7 px the center stays within 7..93. If the canvas is narrower than the circle,
        // both bounds become the radius.
        val cx = w.coerceIn(
            tr,
            (size.width - tr).coerceAtLeast(tr)
        )
        // The accent halo fades in with grow and is skipped entirely while grow is tiny.
        if (grow > 0.01f) {
            drawCircle(accent2, tr, Offset(cx, size.height / 2f), alpha = grow)
        }
        // The white core shrinks by up to 3 dp. At rest it is a 7 dp dot; when focused it is 8 dp
        // inside an 11 dp halo, which leaves a 3 dp accent ring.
        drawCircle(Color.White, tr - 3.dp.toPx() * grow, Offset(cx, size.height / 2f))
    }
}

/**
 * Shows the current time in a label that follows the thumb. Its layout measures the content
 * without minimum size constraints, centers it on the playback fraction of the parent's maximum
 * width, clamps it inside that width, and places it above the top edge of its slot.
 */
@Composable
private fun PTimeBubble(pos: () -> Long, dur: () -> Long) {
    val bubbleShape = RoundedCornerShape(DS.radiusXs)
    Box(
        Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    constraints.copy(minWidth = 0, minHeight = 0)
                )
                // The parent's maximum width is taken as the track width. This holds because both
                // callers put the bubble in the same full-width Box as the track.
                val trackWidth = constraints.maxWidth
                val duration = dur().coerceAtLeast(1)
                // Example: pos at half of dur, a 400 px track and an 80 px bubble give 200 − 40 =
                // 160 px. Near the end the value is clamped to 400 − 80 = 320 px, so the bubble
                // never runs past the right edge.
                val centeredX = pos().toFloat() / duration * trackWidth -
                        placeable.width / 2f
                // The lower bound of 0 keeps it from running past the left edge. If the bubble is
                // wider than the track, the upper bound falls back to 0.
                val x = centeredX.toInt().coerceIn(
                    0, (trackWidth - placeable.width).coerceAtLeast(0)
                )
                // The reported size is the bubble's own size, but it is placed its own height plus
                // 6 dp above the top, so it draws outside the Box.
                layout(placeable.width, placeable.height) {
                    placeable.place(x, -(placeable.height + 6.dp.roundToPx()))
                }
            }
            .clip(bubbleShape)
            .background(surf)
            .border(1.dp, PT.panelBorder, bubbleShape)
            .height(28.dp)
            .padding(horizontal = 10.dp),
        Alignment.Center
    ) {
        // This text reads pos() during composition, so it recomposes on every position change. The
        // placement above only reruns layout.
        Text(
            fmtTime(pos()), color = Color.White,
            fontSize = 15.sp, fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = TNUM
        )
    }
}

/** Full scrubber: track + (on focus) time bubble above the thumb. */
@Composable
fun PSeekBar(
    modifier: Modifier,
    pos: () -> Long, dur: () -> Long, buffered: () -> Long,
    segs: () -> List<Seg>, scrubbing: () -> Boolean,
    onFocus: (Boolean) -> Unit,
    onDown: () -> Unit,
    onSeekKey: (dir: Int) -> Unit,   // -1 / +1
    onRepeat: (dir: Int) -> Unit
) {
    // f is the bar's own focus. active also stays true while scrubbing() reports true, so the
    // track stays grown and the bubble stays visible without focus.
    var f by remember { mutableStateOf(false) }
    val active = f || scrubbing()
    Box(
        modifier
            .height(32.dp)
            .onFocusChanged { f = it.isFocused; onFocus(it.isFocused) }
            .onKeyEvent { e ->
                if (e.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Only KeyDown is handled. Key-up events are not consumed.
                when (e.key) {
                    // repeatCount tells a held key from a single tap.
                    Key.DirectionLeft -> {
                        // A repeatCount above 0 means the key is being held and auto-repeating,
                        // which goes to onRepeat. The first press goes to onSeekKey. Both
                        // directions are consumed, so focus never moves sideways off the bar.
                        if (e.nativeKeyEvent.repeatCount > 0) onRepeat(-1) else onSeekKey(-1); true
                    }
                    Key.DirectionRight -> {
                        if (e.nativeKeyEvent.repeatCount > 0) onRepeat(1) else onSeekKey(1); true
                    }
                    // DOWN is consumed after onDown, so the default downward focus move does not
                    // happen here. UP falls through to normal traversal.
                    Key.DirectionDown -> { onDown(); true }
                    else -> false
                }
            }
            .focusable(),
        Alignment.TopStart
    ) {
        // The track and the bubble share the same lambdas, so the thumb and the bubble move
        // together.
        PSeekTrack(Modifier.fillMaxSize(), pos, dur, buffered, segs, active)
        if (active) PTimeBubble(pos, dur)
    }
}

/** Compact, always-active seek track with time bubble and time row. */
@Composable
fun PMiniSeek(
    pos: () -> Long,
    dur: () -> Long,
    buffered: () -> Long,
    segs: () -> List<Seg>,
    modifier: Modifier = Modifier
) {
    // Has no focus or key handling. It only displays progress, with the track forced into its
    // grown state and the bubble always on.
    Column(
        modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(32.dp),
            Alignment.TopStart
        ) {
            PSeekTrack(
                Modifier.fillMaxSize(),
                pos,
                dur,
                buffered,
                segs,
                focused = true
            )
            PTimeBubble(pos, dur)
        }
        // The time row sits directly under the 32 dp track box.
        PTimeRow(pos, dur)
    }
}

/** "0:32:11   −1:14:49" — position on the left, remaining time on the right. */
@Composable
fun PTimeRow(pos: () -> Long, dur: () -> Long) {
    // SpaceBetween pushes the elapsed time to the left edge and the remaining time to the right
    // edge.
    Row(
        Modifier
            .fillMaxWidth()
            .height(20.dp),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically
    ) {
        Text(
            fmtTime(pos()), color = Color.White,
            fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, style = TNUM
        )
        // Remaining time is clamped at 0, so a position past the duration shows zero remaining
        // instead of a negative value.
        Text(
            "−" + fmtTime((dur() - pos()).coerceAtLeast(0)),
            color = PT.t2, fontSize = 16.sp,
            maxLines = 1, style = TNUM
        )
    }
}

// ───────────────── Clock ─────────────────

@Composable
private fun ClockText(modifier: Modifier = Modifier) {
    // now starts at the current time. The effect is keyed on Unit, so it runs once for as long as
    // the text stays in composition and is cancelled when it leaves.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) {
        while (true) {
            now = System.currentTimeMillis()
            // The display refreshes every 10 s, so a minute change can appear up to 10 s late.
            delay(10_000L)
        }
    }
    // clockSize 0 gives 16 sp and 2 gives 30 sp. Every other value, including 1, gives 22 sp.
    val fontSize = when (AppSettings.clockSize) {
        0 -> 16f
        2 -> 30f
        else -> 22f
    }
    // Both opacity settings are divided by 100, so 100 means fully opaque. The optional background
    // is applied before the padding, so it covers the padded area.
    Text(
        hhmm(now / 1000), color = Color.White.copy(alpha = AppSettings.clockOpacity / 100f),
        fontSize = fontSize.sp,
        fontWeight = FontWeight.SemiBold, maxLines = 1, style = TNUM,
        modifier = modifier
            .then(
                if (AppSettings.clockBg)
                    Modifier.background(
                        Color.Black.copy(alpha = AppSettings.clockBgOpacity / 100f),
                        RoundedCornerShape(10.dp)
                    )
                else Modifier
            )
            .padding(horizontal = 12.dp, vertical = 6.dp)
    )
}

/** Self-contained: clock with its own padding in the chosen corner. */
@Composable
fun BoxScope.PClock() {
    // Positions 0 to 2 map to top end, top start and bottom end. Every other value gives bottom
    // start.
    val alignment = when (AppSettings.clockPos) {
        0 -> Alignment.TopEnd
        1 -> Alignment.TopStart
        2 -> Alignment.BottomEnd
        else -> Alignment.BottomStart
    }
    // align comes before padding, so the 12 dp keeps the clock away from the Box edges, outside
    // ClockText's own padding.
    ClockText(Modifier.align(alignment).padding(12.dp))
}

/** Settings-preview rendering (centered on a gradient card). */
@Composable
fun ClockSample(modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(10.dp)
    // A fixed 220 by 84 dp gradient card, so color, opacity and background settings can be judged
    // against a varied backdrop. ClockText inside it runs its own 10 s refresh.
    Box(
        modifier
            .width(220.dp)
            .height(84.dp)
            .clip(shape)
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFF3A5A8C), Color(0xFFB07A3C), Color(0xFF1E3A2F)
                    )
                )
            )
            .border(1.dp, Color(0x33FFFFFF), shape),
        Alignment.Center
    ) { ClockText() }
}

// ───────────────── "Endet um …" ─────────────────

@Composable
fun PEndsAt(pos: () -> Long, dur: () -> Long, speed: () -> Float) {
    // The remaining time is clamped at 0. The current time is read during composition, so the
    // shown end time only changes when the caller recomposes this function.
    val left = (dur() - pos()).coerceAtLeast(0)
    Text(
        "Endet um ${hhmm(endClockSec(System.currentTimeMillis(), left, speed()))}",
        color = muted, fontSize = 14.sp, maxLines = 1, style = TNUM
    )
}

// ───────────────── Panel chrome ─────────────────

/** Right-anchored panel with title and hint above its content. */
@Composable
fun BoxScope.PPanelFrame(
    width: Dp, title: String, hint: String,
    modifier: Modifier = Modifier,
    onEdgeDown: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The height cap is the screen height minus 64 dp, but never less than 240 dp. For example, a
    // 540 dp screen gives 476 dp.
    val maxH = (LocalConfiguration.current.screenHeightDp - 64)
        .coerceAtLeast(240).dp
    val panelShape = RoundedCornerShape(PT.panelRadius)
    // Alignment and outer padding come first, and the 24 dp inner padding comes last, so the
    // caller's modifier wraps the padded content inside the clipped, bordered, focus-grouped
    // panel.
    Column(
        Modifier
            .align(Alignment.TopEnd)
            .padding(top = PT.marginY, end = PT.marginY)
            .width(width)
            .heightIn(max = maxH)
            .clip(panelShape)
            .background(PT.panelBg)
            .border(1.dp, PT.panelBorder, panelShape)
            // Keep focus inside the panel; DOWN past the bottom edge goes
            // to onEdgeDown when it is set.
            .focusProperties {
                // exitTo runs when focus tries to leave the group.
                exitTo { direction ->
                    if (direction == FocusDirection.Down && onEdgeDown != null) {
                        // Cancel keeps focus where it is after the edge callback has run.
                        onEdgeDown(); FocusRequester.Cancel
                    } else {
                        // Every other exit, or DOWN without a callback, uses normal traversal.
                        FocusRequester.Default
                    }
                }
            }
            .focusGroup()
            .then(modifier)
            .padding(24.dp)
    ) {
        // The title and the hint are each limited to one line, so long strings are cut off rather
        // than wrapped.
        Text(title, color = Color.White, fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold, maxLines = 1)
        Text(hint, color = muted, fontSize = 14.sp, maxLines = 1,
            modifier = Modifier.padding(top = 2.dp, bottom = 16.dp))
        // content runs in ColumnScope, so rows can use weight and alignment inside the panel
        // column.
        content()
    }
}

/**
 * Wrapper for simple side lists / menus on top of [PPanelFrame]:
 *   * LEFT             → close the panel ([onClose]).
 *   * DOWN past the
 *     bottom edge      → also [onClose].
 *   * UP / DOWN        → native focus traversal.
 */
@Composable
fun BoxScope.PSimplePanel(
    width: Dp, title: String, hint: String,
    onClose: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Both LEFT and DOWN past the last row call onClose. A row's preview handler for RIGHT runs
    // after this frame's preview handler, which ignores RIGHT. So chevron rows still act on RIGHT,
    // and any RIGHT left unhandled bubbles back up to the swallow below.
    PPanelFrame(
        width, title, hint, onEdgeDown = onClose, modifier = Modifier
            // LEFT closes the panel before the children see it.
            .onPreviewKeyEvent { e ->
                if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) {
                    onClose(); true
                } else false
            }
            // Swallow RIGHT so it never leaves the panel.
            .onKeyEvent { e ->
                e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight
            },
        content = content
    )
}

/**
 * One panel row. A resting row has no background (unless tinted); the
 * focused row gets the solid-white highlight.
 */
@Composable
fun PPanelRow(
    text: String, selected: Boolean, modifier: Modifier = Modifier,
    trailing: String? = null, chevron: Boolean = false,
    tinted: Boolean = false, // highlighted background while not focused
    trailingIcon: AIcon? = null,
    raw: Boolean = false, // passed through to Text's raw mode
    onClick: () -> Unit
) {
    // The row's own focus flag. It sets the background, the ink of every part, and the bold
    // weight.
    var f by remember { mutableStateOf(false) }
    val rowShape = RoundedCornerShape(DS.radiusS)
    // Focus beats tint for the background. RIGHT is only treated as OK on rows that show a chevron
    // or a trailing value.
    Row(
        modifier
            .fillMaxWidth()
            .height(PT.rowHeight)
            .clip(rowShape)
            .background(
                when {
                    f -> Color.White
                    tinted -> DS.overlay1
                    else -> Color.Transparent
                }
            )
            .onFocusChanged { f = it.isFocused }
            // RIGHT on rows with a chevron or trailing value acts like OK.
            .then(if (chevron || trailing != null)
                Modifier.onPreviewKeyEvent { e ->
                    if (e.type == KeyEventType.KeyDown &&
                        e.key == Key.DirectionRight) { onClick(); true }
                    else false
                } else Modifier)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all leftover width, so the trailing items stay right-aligned
        // and long labels end in an ellipsis.
        Text(
            text, color = if (f) PT.ink else Color.White,
            fontSize = 17.sp,
            fontWeight = if (selected || f) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
            raw = raw,
            modifier = Modifier.weight(1f)
        )
        // The trailing value uses a softer ink than the label, both when focused and at rest.
        if (trailing != null) {
            Text(trailing, color = if (f) PT.inkSoft else PT.t2,
                fontSize = 17.sp, maxLines = 1, modifier = Modifier.padding(start = 12.dp))
        }
        if (trailingIcon != null) {
            // The icon is gold at rest and switches to soft ink on the white focus fill.
            AppIcon(trailingIcon,
                if (f) PT.inkSoft else PT.gold,
                Modifier.padding(start = 12.dp), 18.dp)
        }
        when {
            // A chevron takes priority, so a row that is both selected and has a chevron shows no
            // check mark.
            chevron -> PlayerIcon(PIcon.Chevron,
                if (f) PT.ink else PT.t2,
                Modifier.padding(start = 8.dp), 20.dp)
            // The check mark shows only on selected rows without a chevron and turns PT.ink when
            // the row is focused.
            selected -> PlayerIcon(PIcon.Check,
                if (f) PT.ink else accent2,
                Modifier.padding(start = 8.dp), 20.dp)
        }
    }
}

/** Column header text. */
@Composable
fun PColumnHeader(text: String) {
    // The 16 dp start padding matches PPanelRow's horizontal padding, so the header lines up with
    // the row labels.
    Text(
        text, color = PT.t2, fontSize = 16.sp,
        fontWeight = FontWeight.Bold, maxLines = 1,
        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp)
    )
}
