/*
 * Renders the season list and episode rail of a detail screen for TV remote navigation.
 * SeasonEntry rows report a selection through onRight, on a right-key press or a click.
 * EpisodeRail turns each EpisodeEntry into an EpisodeRow, reading progress, completion and refresh
 * state from PlaybackProgressStore and comparing availability against the current time. Each row
 * keeps its own focus flag and derives its scale, border, background and status line from focus,
 * selection and those per-episode flags. Completed episodes are dimmed, cannot take focus and
 * ignore open.
 */
package com.gallera.stream

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

// region seasons + episodes

@Composable
private fun EpisodeRail(
    season: Int,
    episodes: List<EpisodeEntry>,
    selectedReal: Int?,
    onSelect: (Int) -> Unit,
    onFocus: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Captured once per composition of the rail; every row compares its availableAt against this
    // same value.
    val cur = rememberCurrentTimeMillis()
    val listState = rememberLazyListState()

    // Keyed on the list only, so a change to selectedReal alone does not scroll again. The rail
    // jumps to the first entry that matches selectedReal and is playable. If there is none, for
    // example when selectedReal is null, the scroll position stays where it is.
    LaunchedEffect(episodes) {
        val i = episodes.indexOfFirst { it.real == selectedReal && it.hasPlayback }
        if (i >= 0) listState.scrollToItem(i)
    }

    TvRailList(
        state = listState,
        modifier = modifier.focusProperties {
            beyondBoundsPropagation = true
            up = FocusRequester.Cancel
            left = FocusRequester.Cancel
            right = FocusRequester.Cancel
            down = FocusRequester.Cancel
        },
    ) {
        // Lazy list keys must be unique, so two entries sharing the same real value would break
        // the list; the key also keeps row state tied to the episode when the list changes.
        items(episodes, key = { it.real }) { e ->
            val selected = selectedReal == e.real
            // Store lookups happen only for playable entries; an entry without playback counts as
            // not completed, not refreshing and at zero progress.
            val completed = e.hasPlayback && PlaybackProgressStore.isCompleted(e.real)
            val progress = if (e.hasPlayback) PlaybackProgressStore.progress(e.real) else 0f
            val freshening = e.hasPlayback && PlaybackProgressStore.isFreshening(e.real)
            val avail = e.availableAt
            // Strictly later than cur counts as scheduled. With cur = 1000, availableAt = 1000 is
            // already available, while 1001 shows a label from availabilityLabel.
            val scheduled = avail != null && avail > cur
            EpisodeRow(
                number = e.number,
                name = e.name,
                selected = selected,
                onOpen = { if (e.hasPlayback && !completed) onSelect(e.real) },
                focusable = !completed,
                completed = completed,
                freshening = freshening,
                scheduledLabel = if (scheduled) availabilityLabel(avail, cur) else null,
                progress = progress,
                onFocus = onFocus,
            )
        }
    }
}

@Composable
fun EpisodeRow(
    number: Int,
    name: String,
    selected: Boolean,
    onOpen: () -> Unit,
    focusable: Boolean,
    completed: Boolean,
    freshening: Boolean,
    scheduledLabel: String?,
    progress: Float,
    onFocus: () -> Unit,
) {
    // Set only by onFocusChanged below; the highlight state combines this with the caller's
    // selection.
    var focused by remember { mutableStateOf(false) }
    val hi = selected || focused
    val scale by animateFloatAsState(
        targetValue = if (hi) 1.035f else 1f,
        animationSpec = spring(dampingRatio = 0.78f, stiffness = 380f),
        label = "epScale",
    )
    val shape = RoundedCornerShape(dpx(16))
    // Border priority is freshening, then focus, then selected-and-focusable. A refreshing row
    // keeps its accent4 border even while focused.
    val borderColor by animateColorAsState(
        targetValue = when {
            freshening -> accent4.copy(alpha = if (hi) 0.45f else 0.25f)
            focused -> accent1.copy(alpha = 0.65f)
            hi && focusable -> accent1.copy(alpha = 0.30f)
            else -> Color.Transparent
        },
        animationSpec = spring(dampingRatio = 0.85f, stiffness = 400f),
        label = "epBorder",
    )
    // Background priority differs from the border: focus wins over selection, and selection wins
    // over freshening.
    val background = when {
        focused -> Brush.horizontalGradient(
            listOf(accent1.copy(alpha = 0.35f), accent2.copy(alpha = 0.20f)),
        )
        selected -> Brush.horizontalGradient(
            listOf(accent1.copy(alpha = 0.18f), Color.Transparent),
        )
        freshening -> Brush.horizontalGradient(
            listOf(accent4.copy(alpha = 0.10f), Color.Transparent),
        )
        else -> Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
    }
    // Only non-focusable rows, meaning completed ones, get the dimmed name.
    val textAlpha = if (focusable) 1f else 0.45f

    Box(
        modifier = Modifier
            .width(dpx(340))
            .fillMaxHeight()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                // Scaling from the left centre keeps the left edge fixed, so the row grows only to
                // the right.
                transformOrigin = TransformOrigin(0f, 0.5f)
            }
            .clip(shape)
            .background(background)
            .border(dpx(1), borderColor, shape)
            .onFocusChanged {
                focused = it.isFocused
                // Fires each time focus is gained, never on loss, so the rail's callback runs once
                // per row entered.
                if (it.isFocused) onFocus()
            }
            .galleraCard(focusable = focusable, onOpen = onOpen, shape = shape)
            .padding(horizontal = dpx(14), vertical = dpx(9)),
    ) {
        Column {
            androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = "$number", color = if (focused) accent1 else accent2,
                    fontSize = spx(28), fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.fillMaxWidth(0.35f),
                )
                // Row measures unweighted children in order against the remaining width, so the
                // name gets 68% of the width the number leaves.
                Text(
                    text = name, color = Tok.textHi.copy(alpha = textAlpha),
                    fontSize = spx(18), fontWeight = if (focused) FontWeight.Bold else FontWeight.Medium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.fillMaxWidth(0.68f),
                )
            }
            Spacer(Modifier.height(dpx(4)))
            // A scheduled label always replaces the progress bar, even when progress is above
            // zero. A row at zero progress shows the text line instead.
            if (progress > 0f && scheduledLabel == null) {
                Box(
                    Modifier.fillMaxWidth().height(dpx(3)).clip(RoundedCornerShape(50))
                ) {
                    Box(Modifier.fillMaxWidth().height(dpx(3))
                        .background(Color.White.copy(alpha = 0.22f)))
                    // The fill is clamped, so a progress of 1.3 draws full width and 0.4 draws 40%
                    // over the faint track.
                    Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).height(dpx(3))
                        .background(accent1))
                }
            } else {
                Text(
                    text = when {
                        // Text priority is schedule label, then the focus hint, then the refresh
                        // notice. The fallback single space keeps the line at its text height, so
                        // rows do not jump.
                        scheduledLabel != null -> scheduledLabel
                        focused -> "▶ OK — Abspielen"
                        freshening -> "🔄 GALLERA aktualisiert…"
                        else -> " "
                    },
                    color = when {
                        scheduledLabel != null -> accent4.copy(alpha = 0.85f)
                        freshening -> accent4
                        else -> muted
                    },
                    fontSize = spx(14),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
fun SeasonEntry(
    season: Int,
    count: Int,
    selected: Boolean,
    modifier: Modifier,
    onRight: () -> Unit,
) {
    // Affects only the background and title colour; selection comes from the caller.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(dpx(12))

    // Focus is checked before selection, so a focused selected season shows the white gradient.
    val background = when {
        focused -> Brush.horizontalGradient(
            listOf(Color(0x2EFFFFFF), Color(0x14FFFFFF)),
        )
        selected -> Brush.horizontalGradient(
            listOf(accent1.copy(alpha = 0.18f), Color.Transparent),
        )
        else -> Brush.horizontalGradient(
            listOf(Color.Transparent, Color.Transparent),
        )
    }

    Row(
        modifier
            .fillMaxWidth()
            .clip(shape)
            .background(background)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { e ->
                if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight) {
                    // Every right-key down is consumed, but only the first one, with repeatCount
                    // 0, calls onRight. Holding the key therefore neither repeats the selection
                    // nor moves focus. Key-up events pass through.
                    if (e.nativeKeyEvent.repeatCount == 0) onRight()
                    true
                } else false
            }
            .clickable(onClick = onRight)
            .padding(horizontal = dpx(14), vertical = dpx(12)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The indicator always occupies its 5 dp width, transparent when unselected, so titles
        // stay aligned. Selected seasons get a taller bar that glows.
        Box(
            Modifier
                .width(dpx(5))
                .height(if (selected) dpx(46) else dpx(24))
                .then(
                    if (selected) Modifier.shadow(
                        dpx(10), RoundedCornerShape(50),
                        ambientColor = accent1, spotColor = accent1,
                    ) else Modifier
                )
                .clip(RoundedCornerShape(50))
                .background(if (selected) accent1 else Color.Transparent),
        )
        Column {
            Text(
                text = "Staffel $season",
                color = if (selected || focused) Tok.textHi else Tok.textLow,
                fontSize = spx(26),
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
            )
            // The episode count appears only on the selected season, singular for exactly one
            // episode and plural otherwise, including zero.
            if (selected) {
                Text(
                    text = if (count == 1) "1 Folge" else "$count Folgen",
                    color = muted,
                    fontSize = spx(15),
                )
            }
        }
    }
}

// endregion
