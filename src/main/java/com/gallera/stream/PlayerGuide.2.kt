package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.min

private fun ignoreItemEntry(item: Item, entry: EpgEntry) {}

private fun readLongState(state: MutableLongState): Long =
    state.value

private fun readIntState(state: MutableIntState): Int =
    state.value

private fun readLongStateB(state: MutableLongState): Long =
    state.value

private fun readEpgEntry(state: MutableState<EpgEntry?>): EpgEntry? =
    state.value

private fun readItem(state: MutableState<Item?>): Item? =
    state.value

private fun readBooleanState(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readBooleanStateB(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanStateB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFocusRequester(state: MutableState<FocusRequester?>): FocusRequester? =
    state.value

private fun readBooleanStateC(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanStateC(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readBooleanStateD(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBooleanStateD(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIntStateB(state: MutableIntState): Int =
    state.value

// Centre la fenêtre du guide sur l'entrée (en secondes), bornée à la plage disponible
private fun shiftForEntry(
    leftBoundPx: Long,
    windowPrevMs: Long,
    totalWindowMs: Long,
    slotMinutesState: MutableIntState,
    guideLeftMsState: MutableLongState,
    entry: EpgEntry
) {
    // Units are seconds: slot minutes times 60 is the slot length, times 30 is half of it. With a
    // 90-minute slot and a one-hour entry, min(3600, 5400)/2 = 1800, minus 2700, so the window
    // starts 900 s before the entry and its midpoint matches the entry's. An entry longer than the
    // slot lands on the left edge.
    val wantedLeft = entry.start +
        min(entry.end - entry.start, readIntState(slotMinutesState) * 60L) / 2L -
        readIntState(slotMinutesState) * 30L
    // The window never scrolls past the last full slot of the loaded range.
    val maxLeft = windowPrevMs + totalWindowMs - readIntState(slotMinutesState) * 60L
    // coerceIn throws if maxLeft is below leftBoundPx, so the range must reach at least one slot
    // beyond the lower bound.
    setGuideLong(guideLeftMsState, wantedLeft.coerceIn(leftBoundPx, maxLeft))
}

// Place la fenêtre 20 minutes avant "maintenant", puis redonne le focus à la chaîne
fun jumpNow(
    leftBoundPx: Long,
    windowPrevMs: Long,
    totalWindowMs: Long,
    nowState: MutableLongState,
    slotMinutesState: MutableIntState,
    guideLeftMsState: MutableLongState,
    epgChannelRequester: FocusRequester
) {
    val maxLeft = windowPrevMs + totalWindowMs - readIntState(slotMinutesState) * 60L
    // 1200 s is the 20 minutes of lead before now, clamped as in shiftForEntry.
    setGuideLong(guideLeftMsState, (readLongState(nowState) - 1200L).coerceIn(leftBoundPx, maxLeft))
    // A failed focus request is ignored; the jump still applies.
    runCatching { epgChannelRequester.requestFocus() }
}

private fun focusOrFallback(
    ensureShownAndFocus: () -> Unit,
    epgEntryFocusActive: MutableState<Boolean>,
    focusedEpgEntryRequester: MutableState<FocusRequester?>,
    epgChannelRequester: FocusRequester,
    epgEntryFocusActiveState: MutableState<Boolean>
) {
    // Focus requests are dropped for 400 ms after onGuideMuteTimeout.
    if (System.currentTimeMillis() < GuideBack.mutedUntil) return
    // Tries the focused entry first, then the channel column, and only then ensureShownAndFocus.
    if (readBooleanState(epgEntryFocusActive)) {
        val req = readFocusRequester(focusedEpgEntryRequester)
        if (req != null) {
            val ok = runCatching { req.requestFocus() }.isSuccess
            if (ok) return
        }
        val ok2 = runCatching { epgChannelRequester.requestFocus() }.isSuccess
        if (!ok2) ensureShownAndFocus()
    } else {
        // When this flag is set, the channel request is skipped and ensureShownAndFocus runs
        // directly.
        if (!readBooleanStateB(epgEntryFocusActiveState)) {
            runCatching { epgChannelRequester.requestFocus() }
                .onFailure { ensureShownAndFocus() }
        } else {
            ensureShownAndFocus()
        }
    }
}

private fun createGuideDisposableEffect(
    backPressHandler: State<() -> Unit>,
    effectScope: DisposableEffectScope
): DisposableEffectResult {
    // The State is read on each back press, so the latest handler runs without re-registering.
    GuideBack.handler = { invokeGuideHandler(backPressHandler) }
    // Resetting mutedUntil keeps a pending mute from swallowing focus when the guide opens again.
    return effectScope.onDispose {
        GuideBack.handler = null
        GuideBack.mutedUntil = 0L
    }
}

private fun invokeGuideHandler(backPressHandler: State<() -> Unit>) {
    readGuideHandler(backPressHandler).invoke()
}

private fun onGuideItemSelected(
    onChannelClickLocal: ((Item, List<*>?) -> Unit)?,
    channelList: List<*>?,
    onChannelClick: (Item) -> Unit,
    epgChannelFocusEnabled: MutableState<Boolean>,
    ch: Item
) {
    // Channel focus is turned off before dispatch; the list-aware callback, when given, takes
    // precedence.
    writeBooleanStateD(epgChannelFocusEnabled, false)
    if (onChannelClickLocal != null) onChannelClickLocal(ch, channelList)
    else onChannelClick(ch)
}

private fun onGuideMuteTimeout(epgChannelFocusEnabled: MutableState<Boolean>) {
    writeBooleanStateD(epgChannelFocusEnabled, false)
    GuideBack.mutedUntil = System.currentTimeMillis() + 400
}

private fun drawGuideBackground(drawScope: DrawScope) {
// Rect EPG : 20dp marge + 225dp hauteur + 400dp largeur
    val left = drawScope.size.width - drawScope.run { 424.dp.toPx() }
    val top = drawScope.run { 20.dp.toPx() }
    val right = left + drawScope.run { 400.dp.toPx() }
    val bottom = top + drawScope.run { 225.dp.toPx() }
    val rr = RoundRect(
        left, top, right, bottom,
        CornerRadius(drawScope.run { DS.radiusM.toPx() })
    )

// Tout l'écran SAUF le rect EPG
    val path = Path().apply {
        // Even-odd filling turns the rounded rect into a hole, so only its surroundings are
        // painted.
        fillType = PathFillType.EvenOdd
        addRect(Rect(0f, 0f, drawScope.size.width, drawScope.size.height))
        addRoundRect(rr)
    }

// Fond presque opaque autour du rect EPG
    drawScope.drawPath(path, Color(0xF7090B12))
}

private fun setBooleanStateTrue(state: MutableState<Boolean>) { state.value = true }

private fun jumpNowAction(
    guideWindowStartLimitMs: Long,
    guideWindowPrevMs: Long,
    guideWindowTotalMs: Long,
    nowState: MutableLongState,
    guideSlotMinutesState: MutableIntState,
    guideLeftMsState: MutableLongState,
    epgChannelRequester: FocusRequester
) = jumpNow(
    guideWindowStartLimitMs, guideWindowPrevMs, guideWindowTotalMs, nowState,
    guideSlotMinutesState, guideLeftMsState, epgChannelRequester
)

private fun setFlagTrue(state: MutableState<Boolean>) { state.value = true }

private fun setFlagFalse(state: MutableState<Boolean>) { state.value = false }
