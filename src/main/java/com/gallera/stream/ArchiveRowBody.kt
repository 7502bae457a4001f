/*
 * Draws the inside of one programme-guide row. The start time sits in a fixed 56 dp column,
 * followed by a weighted column with the title and an optional description, each clipped to one
 * line with an ellipsis. The duration in minutes comes next, and a play icon appears when the
 * entry is playing.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class ArchiveRowBody(
private val entry: EpgEntry,
private val playing: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(innerScope: RowScope) {
        Text(
            text = entry.start.hhmm(),
            modifier = Modifier.width(56.dp),
            color = accent2,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            style = TNUM,
            raw = true
        )
        Column(
            modifier = with(innerScope) { Modifier.weight(1f) },
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = entry.title, color = Color.White, fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1,
                overflow = TextOverflow.Ellipsis, raw = true
            )
            // A blank description draws nothing, leaving the title alone in the column.
            if (!entry.desc.isBlank()) Text(
                text = entry.desc, color = muted, fontSize = 13.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true
            )
        }
        // The span is divided by 60 with integer division and labelled in minutes; for example,
        // 1800 gives 30 Min, while 45 gives 0 and is raised to 1 Min.
        Text(
            text = "${((entry.end - entry.start) / 60).coerceAtLeast(1)} Min",
            color = muted, fontSize = 13.sp
        )
        if (playing) AppIcon(AIcon.Play, accent2, size = 16.dp)
    }
}
