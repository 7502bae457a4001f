package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One title of the browse list: the poster card in the grid; in the "Kino" view the poster beside
 * its title and overview. [modifier] (focus tracking) goes on the card.
 */
@Composable
fun BrowsePlate(item: Item, all: List<Item>, kind: Kind?, modifier: Modifier, onOpen: () -> Unit,
                onPlay: (Item, String?, String?, Long) -> Unit, onPerson: (PersonRef) -> Unit) {
    if (!BrowsePrefs.cinema) { PosterCard(item, onOpen, modifier); return }
    val meta = MetaRepo.cached(item)
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
        PosterCard(item, onOpen, modifier.width(150.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(item.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 1, raw = true)
            meta?.overview?.let { Text(it, color = muted, fontSize = 15.sp, maxLines = 4, raw = true) }
        }
    }
}
