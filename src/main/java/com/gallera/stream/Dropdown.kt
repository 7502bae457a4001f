/*
 * Compose controls for a filter bar: glass pill buttons, a dropdown pill that opens an option
 * menu, the menu's rows, and a label with minus and plus buttons. DropdownPill keeps an open flag
 * that its FilterPill sets; while the flag is set, OptionPopup is composed, and either a dismiss
 * or a pick clears it. OptionPopup places itself with belowAnchor, scrolls so the selected row is
 * near the top and moves focus onto that row. Each button tracks its own focus through
 * onFocusChanged and uses it to choose colors, and pills and step buttons also use it for an
 * animated scale.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

// Popup placement that keeps the menu just under the anchor and inside the window.
private val belowAnchor = object : PopupPositionProvider {
    // Window and content sizes are in pixels. The popup starts at the anchor's left edge but is
    // pulled left so its right edge stays inside the window; if the popup is wider than the
    // window, the limit is floored at 0. Example: window 1920, popup 300 and anchor left 1800 give
    // min(1800, 1620) = 1620.
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val x = anchorBounds.left.coerceAtMost((windowSize.width - popupContentSize.width).coerceAtLeast(0))
        // The popup sits 8 px below the anchor and is pulled up if it would pass the window
        // bottom. Example: window 1080, popup 340 and anchor bottom 900 give min(908, 740) = 740,
        // so the menu overlaps the anchor rather than being cut off.
        val y = (anchorBounds.bottom + 8).coerceAtMost((windowSize.height - popupContentSize.height).coerceAtLeast(0))
        return IntOffset(x, y)
    }
}

// ═══════════════════════════════════════════════════════════════════════
//  FILTER PILL — a filter/control button (also reused as a dropdown trigger)
// ═══════════════════════════════════════════════════════════════════════

/**
 * A glass pill button. Turns solid when focused. [caret] draws a dropdown
 * arrow for dropdown triggers.
 */
@Composable
fun FilterPill(
    text: String,
    active: Boolean,
    modifier: Modifier = Modifier,
    icon: FIcon? = null,
    caret: Boolean = false,
    aicon: AIcon? = null,
    raw: Boolean = false, // passed through to the label [Text]
    onClick: () -> Unit,
) {
    // This value is written only by onFocusChanged below, and it drives the scale, fill, text
    // color and border.
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.06f) else 1f,
        label = "fp",
    )
    val shape = RoundedCornerShape(50)
    // Full pills, white glass; the active one has a stronger fill and border.
    // Focus is an explicit solid pill.
    val colors = ButtonColors(
        if (focused) DS.focusFill else Color(if (active) 0x4DFFFFFF else 0x33FFFFFF),
        if (focused) DS.focusInk else Color.White,
    )
    // Focus takes priority over active, so a focused active pill shows the focus border, not the
    // active one.
    val border = when {
        focused -> DS.focusFill
        active -> Color(0xB3FFFFFF)
        else -> Color(0x40FFFFFF)
    }
    // The graphicsLayer scale also enlarges the border. Clip comes before background so the fill
    // follows the round shape. onFocusChanged comes before clickable so it sees the focus of
    // clickable's focus target. Padding is applied last, so the padded area is also clickable.
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .height(dpx(42))
            .clip(shape)
            .background(colors.bg)
            .border(1.dp, border, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = dpx(18)),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (icon != null) FilterIcon(icon, colors.text, 20.dp)
            if (aicon != null) AppIcon(aicon, colors.text, size = 17.dp)
            // An empty text adds no label, so an icon-only pill gets no extra spacedBy gap after
            // its icon.
            if (text.isNotEmpty()) Text(
                text,
                color = colors.text,
                fontSize = spx(14.3f),
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                raw = raw,
            )
            if (caret) AppIcon(AIcon.Caret, colors.text, size = 16.dp)
        }
    }
}

/**
 * A [FilterPill] that opens a styled option menu. The pill shows
 * "<label>: <value>" (only the value when it has an [icon]); picking an
 * option reports back via [onPick] and closes the menu.
 */
@Composable
fun DropdownPill(
    label: String,
    value: String,
    options: List<String>,
    selected: Int,
    active: Boolean = false,
    modifier: Modifier = Modifier,
    icon: FIcon? = null,
    onPick: (Int) -> Unit,
) {
    var open by remember { mutableStateOf(false) }
    // Popup positions itself against its parent's bounds, so this Box is the anchor that
    // belowAnchor receives; the caller's modifier goes on the pill, not on the Box.
    Box(Modifier) {
        FilterPill(
            text = if (icon != null) value else "$label: $value",
            active = active,
            icon = icon,
            caret = true,
            modifier = modifier,
            onClick = { open = true }
        )
        if (open) {
            // onPick runs before the menu closes, so the caller's state change and the close
            // happen in the same click.
            OptionPopup(options, selected, onDismiss = { open = false }) { idx ->
                onPick(idx); open = false
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════════════════
//  OPTION MENU — glass popup listing selectable rows with a check mark
// ═══════════════════════════════════════════════════════════════════════

@Composable
fun OptionPopup(
    options: List<String>,
    selected: Int,
    onDismiss: () -> Unit,
    icons: List<AIcon>? = null,
    onPick: (Int) -> Unit,
) {
    Popup(
        popupPositionProvider = belowAnchor,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        val shape = RoundedCornerShape(DS.radiusM)
        // The first visible row is two rows before the selected one, floored at 0, so the
        // selection appears about third from the top. Example: selected 5 starts at row 3, and
        // selected 1 starts at row 0.
        val listState = rememberLazyListState(maxOf(selected - 2, 0))
        // Only the selected row takes focus when the menu opens.
        val requester = remember { FocusRequester() }
        // This runs once when the popup enters composition. runCatching absorbs the failure when
        // no row holds the requester, for example when selected is -1 or past the end of options.
        LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
        Column(
            modifier = Modifier
                .width(300.dp)
                .heightIn(max = 340.dp)
                .clip(shape)
                .background(surf.copy(alpha = 0.97f))
                .border(1.dp, DS.overlay3, shape)
                .padding(8.dp),
            verticalArrangement = Arrangement.Top
        ) {
            LazyColumn(state = listState) {
                // Icons are matched to rows by index. getOrNull means a missing or shorter icon
                // list just leaves the remaining rows without an icon.
                itemsIndexed(options) { index, option ->
                    OptionRow(
                        option,
                        index == selected,
                        modifier = if (index == selected) Modifier.focusRequester(requester) else Modifier,
                        icon = icons?.getOrNull(index),
                        onClick = { onPick(index) },
                    )
                }
            }
        }
    }
}

/**
 * One menu row. Its own focus state draws the highlight, and selected adds a check mark and bold
 * text.
 */
@Composable
fun OptionRow(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    icon: AIcon? = null, onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(
        modifier
            .fillMaxWidth()
            .clip(shape)
            // A rounded-square focus border with an almost-clear background.
            .background(if (focused) DS.overlay4 else Color.Transparent)
            .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Always reserve the icon/check slot so every label stays on the same x.
        Box(Modifier.width(26.dp), contentAlignment = Alignment.TopStart) {
            // The check mark replaces the row's icon when the row is selected. Among the other
            // icons, only Star is drawn in gold and the rest are muted.
            if (selected) AppIcon(AIcon.Check, accent2, size = 18.dp)
            else icon?.let { AppIcon(it, if (it == AIcon.Star) DS.gold else muted, size = 18.dp) }
        }
        Text(
            text, color = Color.White,
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}

// ═══════════════════════════════════════════════════════════════════════
//  STEP ROW — "label  [−] value [+]"
// ═══════════════════════════════════════════════════════════════════════

@Composable
fun StepButton(plus: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // This works like FilterPill's focus scale, but with a larger target of 1.10.
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.10f) else 1f,
        label = "step",
    )
    val colors = buttonColors(focused, false)
    Box(
        modifier
            .size(38.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(CircleShape)
            .background(colors.bg)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        val fg = colors.text
        // A 16 dp square where the minus is one horizontal stroke through the middle, and plus
        // adds a vertical stroke through the same midpoint. Round caps extend each stroke half a
        // stroke width past the canvas edges.
        Canvas(Modifier.size(16.dp)) {
            val s = 2.4f.dp.toPx()
            // Because the canvas is square, half of minDimension is the center on both axes.
            val mid = size.minDimension / 2f
            drawLine(fg, Offset(0f, mid), Offset(size.width, mid), strokeWidth = s, cap = StrokeCap.Round)
            if (plus) drawLine(
                fg,
                Offset(mid, 0f),
                Offset(mid, size.height),
                strokeWidth = s,
                cap = StrokeCap.Round
            )
        }
    }
}

@Composable
fun StepRow(
    label: String, value: String,
    onMinus: () -> Unit, onPlus: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A fixed label width keeps the minus buttons lined up when several StepRows are stacked.
        Text(label, color = Color.White, fontSize = 16.sp, modifier = Modifier.width(150.dp))
        StepButton(false, modifier, onMinus)
        // The minimum width stops short values from pulling the plus button in, but longer values
        // still widen this cell and push that button right.
        Text(
            value, color = accent2, fontSize = 20.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(min = 40.dp),
        )
        StepButton(true, onClick = onPlus)
    }
}
