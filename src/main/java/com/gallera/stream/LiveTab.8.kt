package com.gallera.stream

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/** Startseite der Live-Sender: Zuletzt gesehen, Favoriten und je Genre eine Zeile. */
@Composable
private fun LiveHome(
    live: List<Item>,
    genres: Map<String, List<Item>>,
    favs: List<Item>,
    firstReq: FocusRequester,
    onOpen: (Item, List<Item>) -> Unit,
) {
    // With duplicate ids, the last item in live wins.
    val byId = remember(live) { live.associateBy { it.id } }
    // Die Größe der Verlaufsliste dient als Schlüssel, damit neue Einträge die Zeile auffrischen.
    val historySize = History.ids.size
    val recent = remember(live, historySize) {
        // Keeps History order, silently drops ids not in live, and caps at 24.
        History.ids.mapNotNull { byId[it] }.take(24)
    }

    val rows = ArrayList<Pair<String, List<Item>>>()
    if (recent.isNotEmpty()) rows.add("Zuletzt gesehen" to recent)
    if (favs.isNotEmpty()) rows.add("Favoriten" to favs.take(40))
    for ((key, items) in genres) {
        // Unknown keys show the raw key as the title.
        val title = LiveGenre.byKey(key)?.label ?: key
        rows.add(title to items.take(40))
    }
    // Fallback row only when recent, favourites and genres are all empty.
    if (rows.isEmpty()) rows.add("Alle Sender" to live.take(40))

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Row titles are the lazy keys, so they must be distinct; a genre label equal to another
        // title or to a fixed title throws at runtime.
        itemsIndexed(rows, key = { _, r -> r.first }) { index, row ->
            Column(Modifier.fillMaxWidth()) {
                Text(row.first, modifier = Modifier.padding(horizontal = 24.dp))
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    itemsIndexed(row.second) { i, item ->
                        // Die erste Kachel der ersten Zeile bekommt den Start-Fokus.
                        val base = if (index == 0 && i == 0) Modifier.focusRequester(firstReq) else Modifier
                        Text(
                            item.id,
                            modifier = base.clickable { onOpen(item, row.second) }.padding(8.dp),
                        )
                    }
                }
            }
        }
    }
}
