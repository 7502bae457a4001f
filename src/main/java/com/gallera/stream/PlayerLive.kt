package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Category row of the channel overlay: icon, name, channel count; a long press toggles the favourite mark. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun PCatRow(label: String, count: Int, selected: Boolean, fav: Boolean, modifier: Modifier, onFav: (() -> Unit)?,
            onSelect: () -> Unit, icon: AIcon? = null, raw: Boolean = false, onClose: () -> Unit) {
    var f by remember { mutableStateOf(false) }
    Row(modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radiusS))
        .background(if (f) Color(0x33FFFFFF) else if (selected) Accent1.copy(alpha = .16f) else Color.Transparent)
        .onFocusChanged { f = it.isFocused }
        .combinedClickable(onLongClick = onFav) { onSelect(); onClose() }
        .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) AppIcon(icon, tint = if (selected) Accent1 else Muted, size = 15.dp)
        Text(label, color = Color.White, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f), raw = raw)
        if (fav) AppIcon(AIcon.Star, tint = DS.gold, size = 13.dp)
        Text(count.toString(), color = Muted, fontSize = 13.sp, raw = true)
    }
}

/** Channel row of the overlay: logo, name and the programme now on; the playing channel is marked. */
@Composable
fun ChannelRow(item: Item, playing: Boolean, modifier: Modifier, onFocus: () -> Unit, onClick: () -> Unit) {
    var f by remember { mutableStateOf(false) }
    val epg by androidx.compose.runtime.produceState<List<EpgEntry>>(emptyList(), item.id) { value = loadEpg(item) }
    Row(modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radiusS))
        .background(if (f) Color(0x33FFFFFF) else if (playing) Accent1.copy(alpha = .16f) else Color.Transparent)
        .onFocusChanged { f = it.isFocused; if (it.isFocused) onFocus() }
        .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(40.dp)) { item.logo?.let { AsyncImage(it, null, Modifier.size(40.dp), contentScale = ContentScale.Fit) } }
        Column(Modifier.weight(1f)) {
            Text(item.title, color = Color.White, fontSize = 15.sp, fontWeight = if (playing) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true)
            Epg.current(epg)?.let { Text(it.title, color = Muted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, raw = true) }
        }
        if (playing) LiveBadge()
    }
}

/**
 * The player's channel list: tabs (all, favourites, own lists) above the channels, and on request the
 * category column beside them. [chanCat] is the shown key; [onPick] plays a channel within its list.
 */
@Composable
fun ChannelOverlay(live: List<Item>, curId: String, chanCat: String, showCats: Boolean, onChanCat: (String) -> Unit,
                   onShowCats: (Boolean) -> Unit, onFocusedCh: (Item) -> Unit, onPick: (Item, List<Item>) -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val byId = remember(live) { live.associateBy { it.id } }
    val groups = remember(live) { live.groupBy { it.group } }
    val myLists = ChannelLists.lists.toList()
    val headerItems = listOf("ALL", "#FAV") + myLists.map { ChannelListLogic.key(it) }
    val favIds = Library.favs.toList()
    val chans = when {
        chanCat == "ALL" -> live
        chanCat == "#FAV" -> live.filter { it.id in favIds }
        ChannelLists.byKey(chanCat) != null -> ChannelListLogic.resolve(ChannelLists.byKey(chanCat)!!, byId)
        else -> groups[chanCat] ?: emptyList()
    }
    val startIdx = chans.indexOfFirst { it.id == curId }
    val catsFocus = remember { FocusRequester() }
    val headerFocus = remember { FocusRequester() }
    val chanFocus = remember { FocusRequester() }
    Row(Modifier.fillMaxHeight().background(Color(0xE6090B12)).padding(12.dp)) {
        if (showCats) {
            val catItems = groups.keys.sortedBy { if (it in CatFavs.list) 0 else 1 }
            val listContent = ChannelItemContent(myLists, byId, chanCat, catsFocus, onChanCat, onShowCats)
            val catContent = ChannelOverlayCatItems(catItems, groups, chanCat, catsFocus, ctx, onChanCat, onShowCats)
            LazyColumn(Modifier.width(280.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                items(myLists.size) { listContent(this, it) }
                items(catItems.size) { catContent(this, it) }
            }
            LaunchedEffect(Unit) { runCatching { catsFocus.requestFocus() } }
        }
        Column(Modifier.width(460.dp).fillMaxHeight()) {
            val header = ChannelOverlayHeaderItem(headerItems, chanCat, headerFocus, chanFocus, onShowCats, headerItems, onClose, onChanCat)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(bottom = 8.dp)) {
                items(headerItems.size, key = ChannelOverlayHeaderKey({ i, k -> "$i$k" }, headerItems), contentType = ChannelOverlayHeaderType(headerItems)) { header(this, it) }
            }
            val row = ChannelOverlayChannelItem(chans, curId, startIdx, chanFocus, onFocusedCh, onPick, chans)
            LazyColumn(Modifier.fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                items(chans.size, key = ChannelOverlayChannelKey({ i, c -> c.id + "#" + i }, chans), contentType = ChannelOverlayChannelType(chans)) { row(this, it) }
            }
            if (!showCats) LaunchedEffect(chanCat) { runCatching { chanFocus.requestFocus() } }
        }
    }
}
