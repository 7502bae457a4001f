/*
 * Draws the programme guide's timeline: a header with the category name, time labels every 1800
 * units and a dot marking the current time, above a lazy list of guide rows. Timeline works out
 * how many units fit beside the 208 dp label column and publishes that count through hourState,
 * which the header and guideRows both read. Every horizontal position is (time − viewStart) / 60 ×
 * hourPx. Channel focus flows through the shared selCh and focusM states, which addChannelItems
 * and guideRows update.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Flips the stored flag, then saves it at once so the persisted value matches what is shown.
 */
private fun togglePastHidden(context: Context) {
    GuidePrefs.hidePast = !GuidePrefs.hidePast
    GuidePrefs.save(context)
}

/**
 * Only the selected row gets kbRequester. Otherwise row 0 gets firstRequester, so there is still a
 * focus target when nothing is selected.
 */
private fun LazyListScope.addChannelItems(
    list: List<GuideChan>, kbRequester: FocusRequester,
    onPlay: () -> Unit, firstRequester: FocusRequester, selState: MutableIntState,
    selCh: MutableState<GuideChan?>, focusM: MutableState<GuideProg?>
) {
    // On focus, focusM is kept only if the focused row has the same cid as the previous selCh. The
    // comparison must read selCh before it is reassigned on the next line.
    itemsIndexed(list) { idx, c ->
        ChanRow(c.ch, isSelected = idx == selState.intValue,
            focusRequester = if (idx == selState.intValue) kbRequester else if (idx == 0) firstRequester else null,
            onFocus = {
                focusM.value = if (selCh.value?.ch?.cid == c.ch.cid) focusM.value else null
                selCh.value = c
            },
            onPlay = onPlay, isCurrent = c.isCurrent)
    }
}

/**
 * Header labels and the list rows share hourPx, viewStart and hourState, so both stay aligned on
 * the same time axis.
 */
@Composable
private fun BoxWithConstraintsScope.Timeline(
    hourPx: Float, hourState: MutableIntState,
    list: List<GuideChan>, vScroll: LazyListState, sel: Int, kbRequester: FocusRequester,
    selId: String, selCol: Int, dataStart: Long, dataEnd: Long,
    onPlay: () -> Unit, onProgClick: (GuideChan, GuideProg) -> Unit,
    onProgLongClick: (GuideChan, GuideProg) -> Unit, onChanFocus: (GuideChan) -> Unit,
    categories: List<GuideCat>, catState: MutableIntState, endPadding: Long,
    viewStart: MutableLongState, nowState: MutableLongState,
    selCh: MutableState<GuideChan?>, focusM: MutableState<GuideProg?>, centeredAt: MutableState<Any?>,
    scrollTarget: MutableState<Any?>, lastFocus: MutableState<Any?>, firstRequester: FocusRequester
) {
    // For example, with maxWidth 1168 dp and hourPx 4 the result is (1168 − 208) / 4 = 240. Narrow
    // screens are clamped up to 40.
    val hours = ((maxWidth - 208.dp) / hourPx).value.toInt().coerceAtLeast(40)
    // The value is written after composition, and only when it changed, to avoid extra
    // recompositions.
    SideEffect {
        if (hourState.intValue != hours) hourState.intValue = hours
    }

    Column(Modifier.fillMaxSize()) {
        // time header
        Row(Modifier.height(34.dp), verticalAlignment = Alignment.CenterVertically) {
            val catName = categories.getOrNull(catState.intValue)?.name
            Text(catName?.let { Lang.tr(it) } ?: "",
                modifier = Modifier.width(208.dp).padding(start = 6.dp),
                color = muted, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
            Box(Modifier.weight(1f).fillMaxHeight().clipToBounds()) {
                // Starts at viewStart rounded down to a multiple of 1800, minus 3600, but never
                // before dataStart. For example, viewStart 9000 gives 9000 − 0 − 3600 = 5400.
                var t = maxOf(dataStart, viewStart.longValue - viewStart.longValue % 1800L - 3600L)
                // Ends one 3600 past the visible span, or at the data end plus padding, whichever
                // comes first.
                val last = minOf(dataEnd + endPadding, viewStart.longValue + hourState.intValue * 60L + 3600L)
                while (t < last) {
                    val left = (t - viewStart.longValue) / 60f * hourPx
                    // Labels are only composed if they fall within 100 px left of the view or 40
                    // px right of it.
                    if (left > -100f && left < hourState.intValue * hourPx + 40f) {
                        // Midnight ticks show a day label in the accent colour. Ticks on a
                        // multiple of 3600 are bold.
                        val isDay = SettingsLogic.isMidnight(t, epgZone())
                        Text(if (isDay) dayLabel(t) else hhmm(t),
                            modifier = Modifier.offset(x = left.dp).align(Alignment.CenterStart),
                            color = if (isDay) accent2 else muted, fontSize = 13.sp,
                            fontWeight = if (isDay || t % 3600L == 0L) FontWeight.Bold else FontWeight.Medium,
                            style = TNUM)
                    }
                    t += 1800L
                }
                // The now-dot is drawn only when it lies strictly inside the visible width.
                val cx = (nowState.longValue - viewStart.longValue) / 60f * hourPx
                if (cx > 0f && cx < hourState.intValue * hourPx)
                    Box(Modifier.offset(x = (cx - 3f).dp).size(6.dp)
                        .clip(RoundedCornerShape(50)).background(accent2).align(Alignment.BottomStart))
            }
        }
        // The LazyColumn below is still composed when the list is empty.
        if (list.isEmpty()) Text("Keine Sender", color = muted, fontSize = 15.sp,
            modifier = Modifier.padding(16.dp))
        LazyColumn(Modifier.weight(1f), vScroll) {
            // guideRows gets the same shared states so row positions and focus match the header.
            guideRows(list, sel, kbRequester, selId, hourPx, selCol, dataStart, dataEnd,
                onPlay, onProgClick, onProgLongClick, onChanFocus, viewStart, hourState, nowState,
                selCh, focusM, endPadding, centeredAt, scrollTarget, lastFocus, firstRequester)
        }
    }
}
