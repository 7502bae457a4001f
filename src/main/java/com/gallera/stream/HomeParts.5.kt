/*
 * Draws a row header: a single-line bold white title that takes the leftover width, optionally
 * followed by a pill-shaped "Alle anzeigen" link. The link exists only when onAll is given.
 * Clicking it calls onAll, and its key events go through a RowKeyHandler built from the optional
 * focus requesters, list state, scroll target and density. Focus changes go to onRowTitleFocus
 * with the shared focusedState, which picks the link's text, icon and fill colours.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.launch

/**
 * Ink for the link's text and arrow while it is not focused.
 */
private val SoftInk = Tok.textLow

/**
 * When linkReq is null, no focusRequester is attached, so other code cannot move focus to the link
 * directly. raw is only passed on to the title Text.
 */
@Composable
fun RowTitle(
    title: String,
    linkReq: FocusRequester?,
    firstCard: FocusRequester?,
    raw: Boolean = false,
    upReq: FocusRequester? = null,
    leftReq: FocusRequester? = null,
    rowState: LazyListState? = null,
    onAll: (() -> Unit)?
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = dpx(29), end = dpx(28), top = dpx(28)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) is measured after the link, so the link keeps its natural width at the end,
        // and a long title is cut with an ellipsis instead.
        Text(title, color = Color.White, fontSize = spx(25), fontWeight = FontWeight.Bold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, raw = raw,
            modifier = Modifier.weight(1f))
        // With onAll null, the whole link is skipped, and linkReq, firstCard, upReq, leftReq and
        // rowState go unused.
        if (onAll != null) {
            val focusedState = remember { mutableStateOf(false) }
            // Reading value during composition makes this header recompose whenever
            // onRowTitleFocus changes focusedState.
            val focused = focusedState.value
            val ink = if (focused) DS.focusInk else SoftInk
            val scope = rememberCoroutineScope()
            val scrollTop = LocalScrollTop.current
            // The same requester is attached to the link below and given to both the key handler
            // and the focus callback, so either can ask scrolling parents to reveal the link.
            val requester = remember { BringIntoViewRequester() }
            val density = LocalDensity.current
            val focusManager = LocalFocusManager.current
            // Down to the first card, Up to upReq (or the screen top), Left to leftReq.
            val keys = RowKeyHandler(firstCard, this, scope, upReq, leftReq, focusManager, rowState, scrollTop, density, requester)
            // clip comes before background so the focus fill is drawn as a pill. Padding comes
            // last, so the clickable and focused area includes it.
            Row(
                (if (linkReq != null) Modifier.focusRequester(linkReq) else Modifier)
                    .bringIntoViewRequester(requester)
                    .clip(RoundedCornerShape(50))
                    .background(if (focused) DS.focusFill else Color.Transparent)
                    .onFocusChanged { onRowTitleFocus(scope, focusedState, density, requester, it) }
                    .onPreviewKeyEvent { keys(it) }
                    .trackFocus()
                    .clickable(onClick = onAll)
                    .padding(horizontal = dpx(10), vertical = dpx(4)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dpx(10))
            ) {
                Text("Alle anzeigen", color = ink, fontSize = spx(16))
                AppIcon(AIcon.Right, tint = ink, size = dpx(15))
            }
        }
    }
}
