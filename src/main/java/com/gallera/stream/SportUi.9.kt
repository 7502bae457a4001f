/*
 * Composable pieces for a sports hub screen: a header row for one competition, a row of text tabs,
 * and a sport filter row. The tab and filter rows draw FilterPill items in horizontally scrolling
 * LazyRows. They keep no selection state: the caller passes the current value in and gets the
 * chosen one back through onSel. Optional FocusRequesters let the caller give initial focus to the
 * first pill and, for the filter, send downward focus to a chosen target.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/* ─────────────────────────── Shared UI ─────────────────────────── */

@Composable
fun CompetitionHeader(name: String, logo: String?, live: Int, total: Int) {
    Row(
        Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(10), end = dpx(12), bottom = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(dpx(10)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logo is drawn only when one is given; otherwise the name starts right at the row's
        // padding.
        if (logo != null) TeamLogo(logo, "", dpx(26))
        // Weight 1f lets the name take all leftover width and ellipsize, so the LIVE badge and
        // game count always keep their space.
        Text(
            name, modifier = Modifier.weight(1f),
            color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true
        )
        // Only whether live is positive matters here; the live count itself is never shown.
        if (live > 0) Text("LIVE", color = PT.live, fontSize = spx(14), fontWeight = FontWeight.ExtraBold)
        Text(
            if (total == 1) "1 Spiel" else "$total Spiele",
            color = muted, fontSize = spx(14)
        )
    }
}

@Composable
fun HubTabs(
    tabs: List<String>,
    cur: String,
    first: FocusRequester? = null,
    modifier: Modifier = Modifier,
    onSel: (String) -> Unit
) {
    LazyRow(
        modifier,
        contentPadding = PaddingValues(vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        // Tab strings double as item keys, so each tab string must be unique in the list.
        itemsIndexed(tabs, key = { _, t -> t }) { index, t ->
            FilterPill(
                text = t,
                active = t == cur,
                // the first tab takes the initial focus
                modifier = if (index == 0 && first != null) Modifier.focusRequester(first) else Modifier,
                onClick = { onSel(t) }
            )
        }
    }
}

@Composable
fun SportFilter(sel: String?, counts: Map<String, Int>?, firstReq: FocusRequester? = null, down: FocusRequester? = null, onSel: (String?) -> Unit) {
    // Every pill shares this modifier, so pressing down from any pill goes to the same target.
    val filterModifier = if (down != null) Modifier.focusProperties { this.down = down } else Modifier
    LazyRow(
        contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        item(key = "all") {
            FilterPill(
                text = "Alle",
                active = sel == null,
                modifier = filterModifier.then(if (firstReq != null) Modifier.focusRequester(firstReq) else Modifier),
                onClick = { onSel(null) }
            )
        }
        val sports = SportData.SPORTS
        items(sports, key = { it.key }) { sport ->
            FilterPill(
                text = "${sport.label} (${counts?.get(sport.key) ?: 0})",
                active = sel == sport.key,
                modifier = filterModifier,
                onClick = { onSel(sport.key) }
            )
        }
    }
}
