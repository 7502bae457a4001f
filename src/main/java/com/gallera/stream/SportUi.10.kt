/*
 * Renders a horizontal day picker in which each day is an integer offset from today. The chosen
 * offset is reported through onDay, and the caller must pass the new day back in.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Tag-Auswahl: Pfeile blaettern einen Tag zurueck/vor, dazwischen bis zu sieben Tage um den
 * gewaehlten Tag (auf [range] begrenzt), rechts ein Sprung auf heute.
 */
@Composable
fun DateSelector(
    day: Int,
    range: IntRange,
    onDay: (Int) -> Unit,
) {
    // Clamping can map several offsets to one edge, hence distinct; for example, day -6 in -7..0
    // yields -7..-3, so only five pills show.
    val days = (day - 3..day + 3)
        .map { it.coerceIn(range) }
        .distinct()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = DS.pageX),
        horizontalArrangement = Arrangement.spacedBy(dpx(10)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FilterPill(
            text = "",
            active = false,
            modifier = Modifier.trackFocus(),
            aicon = AIcon.Left,
            onClick = { onDay((day - 1).coerceIn(range)) },
        )
        days.forEach { offset ->
            val ts = System.currentTimeMillis() / 1000L + offset * 86400L
            // Offsets 0, -1 and 1 get fixed translated words; all others are formatted from the
            // seconds timestamp.
            val label = when (offset) {
                0 -> Lang.tr("Heute")
                -1 -> Lang.tr("Gestern")
                1 -> Lang.tr("Morgen")
                else -> dayLabel(ts)
            }
            FilterPill(
                text = label,
                active = offset == day,
                modifier = Modifier.trackFocus(),
                onClick = { onDay(offset) },
            )
        }
        // Clamping keeps the request inside range, so at the edge this re-sends the current day.
        FilterPill(
            text = "",
            active = false,
            modifier = Modifier.trackFocus(),
            aicon = AIcon.Right,
            onClick = { onDay((day + 1).coerceIn(range)) },
        )
        // The weighted spacer pushes the today pill to the row's right end.
        Spacer(Modifier.weight(1f))
        FilterPill(
            text = "Heute",
            active = day == 0,
            modifier = Modifier.trackFocus(),
            onClick = { onDay(0) },
            aicon = AIcon.Catchup,
        )
    }
}
