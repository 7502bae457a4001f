/*
 * Compose pieces for showing a sports match: a row that sets a statistic's home and away values
 * around its label with a split bar, and a list extension that adds one row per timeline event.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

// One statistics line: home value, label with a proportional bar, away value.
@Composable
private fun RowScope.StatRow(stat: SportMatch.Stat) {
    // A fixed width keeps home values lined up from row to row, whatever the text length.
    Text(stat.home, Modifier.width(dpx(110)), Tok.textHi, spx(17), fontWeight = FontWeight.Bold, raw = true)
    Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stat.label, color = muted, fontSize = spx(15), textAlign = TextAlign.Center, raw = true)
        // Removes one trailing "%" so that "60%" parses as 60; text that is not a number gives
        // null and no bar is drawn.
        val hv = stat.home.removeSuffix("%").toFloatOrNull()
        val av = stat.away.removeSuffix("%").toFloatOrNull()
        // A bar needs a positive total; "0" and "0" draw none.
        if (hv != null && av != null && hv + av > 0f) {
            Row(Modifier.fillMaxWidth().padding(top = dpx(4)).height(dpx(6)).clip(RoundedCornerShape(50)), verticalAlignment = Alignment.Top) {
                // Row weights must be positive, so a side at zero or below is raised to 0.01; 60
                // and 40 split the bar 60/40.
                Box(Modifier.weight(maxOf(hv, 0.01f)).fillMaxHeight().background(accent2))
                Box(Modifier.weight(maxOf(av, 0.01f)).fillMaxHeight().background(DS.overlay4))
            }
        }
    }
    Text(stat.away, Modifier.width(dpx(110)), Tok.textHi, spx(17), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, raw = true)
}

fun LazyListScope.timelineItems(events: List<SportMatch.Ev>, max: Int = Int.MAX_VALUE) {
    // Only the first max events are shown; by default, all of them.
    val list = events.take(max)
    items(list.size) { i ->
        val e = list[i]
        FRow {
            Text(e.time, Modifier.width(dpx(80)), accent2, spx(16), fontWeight = FontWeight.Bold, raw = true)
            EventMark(e.type)
            // Goal events use the brighter colour and a bold weight.
            Text(e.text, Modifier.weight(1f), if (e.goal) Tok.textHi else Tok.textMid, spx(16), fontWeight = if (e.goal) FontWeight.Bold else FontWeight.Normal, raw = true)
        }
    }
}
