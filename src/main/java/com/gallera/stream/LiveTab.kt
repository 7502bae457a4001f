package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/* ------------------ Loader helpers ------------------ */

internal suspend fun loadChannelEpg(item: Item): List<EpgEntry> = Epg.now(item)

/* ======================= UI sections ======================= */

@Composable
internal fun LiveHomeSection(
    section: Pair<String, List<Item>>,
    onOpen: (Item, List<Item>) -> Unit,
    ri: Int,
    firstReq: FocusRequester,
) {
    // The pair's first value is the heading; the second holds the cards, shown in list order.
    val (title, items) = section
    Column {
        Text(
            title,
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 8.dp, top = 12.dp)
        )
        // Each card passes the whole row list along with itself, so the opener receives the row as
        // context.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Keys join id and index because LazyRow rejects duplicate keys, and the same id may
            // appear twice in one row; id 7 at positions 0 and 3 gives "7#0" and "7#3".
            itemsIndexed(items, key = { i, x -> "${x.id}#$i" }) { i, item ->
                LiveCard(
                    item = item,
                    onClick = { onOpen(item, items) },
                    modifier = Modifier
                        .width(260.dp)
                        .then(
                            // only the first card of the first row takes the initial focus
                            if (ri == 0 && i == 0) Modifier.focusRequester(firstReq)
                            else Modifier
                        )
                )
            }
        }
    }
}
