/*
 * Routes arrow-key presses for a row of cards to focus targets and reports whether each event was
 * consumed. An instance is called like a function with each KeyEvent. Down goes to the first card,
 * Up goes to a given requester or to the focus manager, and Left goes to a given requester. When
 * focus may not land at once, coroutines on the supplied scope scroll or bring content into view,
 * wait for frames, then retry.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RowKeyHandler(
    private val firstCard: FocusRequester?,
    private val rowScope: RowScope,
    private val scope: CoroutineScope,
    private val upReq: FocusRequester?,
    private val leftReq: FocusRequester?,
    private val fm: FocusManager,
    private val rowState: LazyListState?,
    private val scrollTop: (suspend () -> Unit)?,
    private val dens: Density,
    private val bring: BringIntoViewRequester,
) {
    operator fun invoke(ev: KeyEvent): Boolean {
        // Only key-down events are handled; key-up and other types return false and pass through.
        if (ev.type != KeyEventType.KeyDown) return false
        // Local copies, so the null checks below smart-cast inside the lambdas.
        val firstCard = firstCard; val upReq = upReq; val leftReq = leftReq
        return when {
            // Down tries the first card at once; only if that request throws does it scroll to
            // item 0, wait three frames and try once more. The event is consumed either way.
            firstCard != null && ev.key == Key.DirectionDown -> {
                runCatching { firstCard.requestFocus() }.onFailure {
                    scope.launch {
                        // stabilize container to edge and brief delay
                        rowState?.scrollToItem(0)
                        withFrameNanos { }; withFrameNanos { }; withFrameNanos { }
                        runCatching { firstCard.requestFocus() }
                    }
                }
                true
            }
            upReq != null && ev.key == Key.DirectionUp -> {
                // Up with a target runs entirely in a coroutine, so true is returned before focus
                // actually moves.
                scope.launch {
                    // Cross-row jump: container top, settle one frame, then request
                    runCatching { scrollTop?.invoke() }
                    withFrameNanos { }
                    runCatching { upReq.requestFocus() }
                }
                true
            }

            leftReq != null && ev.key == Key.DirectionLeft -> {
                // Left consumes the event only when the request reports success; a thrown request
                // yields false.
                runCatching { leftReq.requestFocus() }.getOrDefault(false)
            }

            // Fallback: move focus up when there is no specific target
            upReq == null && ev.key == Key.DirectionUp -> {
                // If the manager cannot move up, the retry below runs later and its result is
                // ignored.
                val moved = fm.moveFocus(FocusDirection.Up)
                if (!moved) {
                    // Bring the row into view, then try again
                    scope.launch {
                        with(dens) { 60.dpx().toPx() }.let { px ->
                            bring.bringIntoView(Rect(0f, -px * 5, px * 3, px))
                        }
                        // Give a frame for layout, then retry moveFocus
                        withFrameNanos { }; withFrameNanos { }
                        fm.moveFocus(FocusDirection.Up)
                    }
                }
                // Consume the event so it doesn't propagate further
                true
            }
            else -> false
        }
    }
}
