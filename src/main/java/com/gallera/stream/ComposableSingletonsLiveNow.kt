/*
 * Renders a channel's now/next card as a Compose lambda that takes an Item and shows EPG entries
 * loaded off the main thread. The loaded list feeds Epg.current, which picks the running entry,
 * and that entry decides what each section shows. Upcoming entries come from the same list, and
 * each section appears only when its data is present. The list starts empty and is filled once
 * loadEpg returns.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Now/next card for a channel:
 *  · live badge with the channel title and the current programme's time range
 *  · current programme title and optional description (up to 3 lines)
 *  · elapsed-time progress bar between start and end of the current programme
 *  · a row with the next one or two programmes from the same EPG
 *
 * The EPG is loaded on Dispatchers.Default via withContext, keyed on the channel id.
 */
internal val liveNowItemContent: @Composable (Item) -> Unit = { c ->
    val produced by produceState<List<EpgEntry>>(initialValue = emptyList(), key1 = c.id) {
        // Until loadEpg returns, produced stays the empty initial list. A new channel id cancels
        // the old load and starts a new one.
        value = withContext(Dispatchers.Default) { loadEpg(c) }
    }
    val now = Epg.current(produced)
    val upcoming = if (now != null) produced.filter { it.start >= now.end }.take(2) else produced.take(2)

    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(dpx(18))) {
        // The header row keeps the badge and the one-line title together, vertically centred.
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(14)), verticalAlignment = Alignment.CenterVertically) {
            LiveBadge()
            // When no entry is current, the range is empty, so only the channel title is shown.
            val range = if (now != null) "  ·  ${hhmm(now.start)} – ${hhmm(now.end)}" else ""
            Text(
                c.title + range,
                color = Tok.textMid,
                fontSize = spx(20),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                verbatim = true
            )
        }

        // The title falls back to the channel title when no entry is current, so this line is
        // never empty.
        Text(
            now?.title ?: c.title,
            color = Tok.textHi,
            fontSize = spx(68),
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-1.2).sp,
            lineHeight = spx(70),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            verbatim = true
        )

        // A description is shown only if one exists and has non-whitespace text.
        now?.desc?.takeIf { it.isNotBlank() }?.let { desc ->
            Text(
                desc,
                color = Tok.textMid,
                fontSize = spx(21),
                lineHeight = spx(30),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                verbatim = true
            )
        }

        if (now != null) {
            // Entry start and end are compared against epoch seconds, so the entries hold
            // second-based timestamps.
            val nowTs = System.currentTimeMillis() / 1000
            // coerceAtLeast(1L) stops a zero or negative duration from dividing by zero, and
            // coerceIn clamps times before start or after end to an empty or full bar. For
            // example, start 1000, end 4600 and now 2800 give 1800 / 3600 = 0.5. The value is read
            // during composition, so the bar moves only when the card recomposes.
            val progress = ((nowTs - now.start).toFloat() / (now.end - now.start).coerceAtLeast(1L)).coerceIn(0f, 1f)
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(16)), verticalAlignment = Alignment.CenterVertically) {
                Text(hhmm(now.start), color = muted, fontSize = spx(17), verbatim = true)
                // weight(1f) gives the track all row width left between the two time labels.
                Box(
                    Modifier
                        .weight(1f)
                        .height(dpx(6))
                        .clip(RoundedCornerShape(50))
                        .background(Color(0x33FFFFFF))
                ) {
                    // The filled part covers the progress fraction of the track width.
                    Box(
                        Modifier
                            .fillMaxWidth(progress)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(50))
                            .background(accent1)
                    )
                }
                Text(hhmm(now.end), color = muted, fontSize = spx(17), verbatim = true)
            }
        }

        // upcoming keeps the list's order. With a current entry, it holds the first two entries
        // starting at or after its end. Without one, it holds the first two entries of the list,
        // whatever their times.
        if (upcoming.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(16)), verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = dpx(12))) {
                // Each card takes an equal share of the row, so a single upcoming entry fills the
                // full width.
                upcoming.forEachIndexed { idx, ue ->
                    Column(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(dpx(18)))
                            .background(Color(0x12FFFFFF))
                            .border(1.dp, Color(0x1AFFFFFF), RoundedCornerShape(dpx(18)))
                            .padding(dpx(18)),
                        verticalArrangement = Arrangement.spacedBy(dpx(6))
                    ) {
                        // Only the first card gets the translated prefix and the accent colour.
                        // The second shows just its start time in the muted colour.
                        Text(
                            (if (idx == 0) Lang.tr("Danach") + " · " else "") + hhmm(ue.start),
                            color = if (idx == 0) accent2 else muted,
                            fontSize = spx(15),
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.5.sp,
                            maxLines = 1,
                            verbatim = true
                        )
                        Text(
                            ue.title,
                            color = Tok.textHi,
                            fontSize = spx(21),
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            verbatim = true
                        )
                    }
                }
            }
        }

        // This fallback text shows only when no entry is current and the list is empty, which is
        // also the state before the load finishes.
        if (now == null && produced.isEmpty()) {
            Text("Für diesen Sender gibt es kein Programm.", color = muted, fontSize = spx(18))
        }
    }
}
