/*
 * Compose pieces for a sport screen: a live-watch button that becomes an info row when no channel
 * matches, a thin pill-button wrapper, and a lazy-list extension that draws match statistics as
 * three-column rows.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

@Composable fun WatchLiveButton(chans: List<Item>, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Only whether chans is empty matters here; the list itself is not passed on and onClick takes
    // no argument.
    if (chans.isNotEmpty()) HeroButton("Live ansehen", AIcon.Play, true, modifier, 46) { onClick() }
    else Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.CenterVertically) {
        AppIcon(AIcon.Info, muted, size = 18.dpx())
        Text("Kein passender Sender gefunden", color = muted, fontSize = 15.spx())
    }
}

@Composable fun MBtn(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    PillButton(text, modifier = modifier, onClick = onClick)

/**
 * Each stat becomes one row weighted .25/.5/.25, so the label gets half the width and home and
 * away values a quarter each.
 */
fun LazyListScope.statisticsItems(stats: List<SportMatch.Stat>) { items(stats.size) { i -> val stat = stats[i]; FRow { Text("${stat.home}", color = accent2, fontWeight = FontWeight.ExtraBold, fontSize = 16.spx(), modifier = Modifier.weight(.25f), textAlign = androidx.compose.ui.text.style.TextAlign.Center); Text(stat.label, color = muted, fontSize = 15.spx(), modifier = Modifier.weight(.5f), textAlign = androidx.compose.ui.text.style.TextAlign.Center); Text("${stat.away}", color = accent2, fontWeight = FontWeight.ExtraBold, fontSize = 16.spx(), modifier = Modifier.weight(.25f), textAlign = androidx.compose.ui.text.style.TextAlign.Center) } } }
