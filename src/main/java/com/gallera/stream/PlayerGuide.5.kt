package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Channel rows of the guide list, one entry per item of rows.
fun LazyListScope.guideChannelItems(
    rows: List<Item>,
    nowMs: Int,
    listFocusRequester: FocusRequester,
    list: String,
    row_h: Float,
    played: Int,
    currentId: Long,
    epgGen: Long,
    onCh: () -> Unit,
    onEpg: (Any?, Any?) -> Unit,
    onBack: (Any?, Any?) -> Unit,
    onTimeline: (Any?) -> Unit,
    epgV: MutableLongState,
    requestGuideTo: MutableIntState,
    focusSoon: MutableLongState,
    resumeRequest: MutableState<Long?>,
    selected: MutableState<Int>,
    guideStart: Long,
    catFirstAppAnchor: MutableState<Int?>,
    catRowPrevFocus: MutableState<Int?>,
    selectBurst: MutableState<Boolean>,
    epgRequester: FocusRequester,
) = itemsIndexed(rows) { index, item ->
    GuideChannelRow(
        index,
        item,
        nowMs,
        listFocusRequester,
        list,
        row_h,
        played,
        currentId,
        epgGen,
        onCh,
        onEpg,
        onBack,
        rows,
        onTimeline,
        epgV,
        requestGuideTo,
        focusSoon,
        resumeRequest,
        selected,
        guideStart,
        catFirstAppAnchor,
        catRowPrevFocus,
        selectBurst,
        epgRequester,
    )
}

/**
 * Order is current list, all channels, favourites, saved lists, then groups. Every category except
 * "Alle Sender" is skipped when empty.
 */
fun guideCategories(list: List<Item>, all: List<Item>): List<GuideCat> {
        val out = ArrayList<GuideCat>()
        // Nur ein Listen-Eintrag, wenn sich die aktuelle Liste von „Alle Sender“ unterscheidet.
        if (list.size != all.size && list.isNotEmpty()) out.add(GuideCat("Aktuelle Liste", list, AIcon.Play))
        out.add(GuideCat("Alle Sender", all, AIcon.Grid))
        // If ids repeat, the last channel with that id wins.
        val byId = all.associateBy { it.id }
        // Favourites keep the order of Library.favs, and ids not found in all are dropped.
        val favs = Library.favs.mapNotNull { byId[it] }
        if (favs.isNotEmpty()) out.add(GuideCat("Favoriten", favs, AIcon.Star))
        // Loops over a copy of the saved lists.
        ChannelLists.lists.toList().forEach { l ->
            val chs = l.ids.mapNotNull { byId[it] }
            if (chs.isNotEmpty()) out.add(GuideCat(l.name, chs, AIcon.Lists))
        }
        // Gruppen aus der Senderliste, nur wenn es mehr als eine gibt.
        val groups = all.groupBy { it.group }
        // Groups appear in order of first occurrence in all, and each group name becomes the
        // category name.
        if (groups.size > 1) groups.forEach { (g, chs) -> out.add(GuideCat(g, chs, null)) }
        return out
    }

@Composable
fun GuideCatRow(cat: GuideCat, sel: Boolean, modifier: Modifier, onFocus: () -> Unit, onLeft: () -> Unit, onClick: () -> Unit) {
    // Focus is tracked here only to drive the row styling.
    val f = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(modifier.fillMaxWidth()
        .clip(shape)
        .background(if (f.value) rowFocus else if (sel) accent1.copy(alpha = 0.18f) else Color.Transparent)
        .border(if (f.value) DS.border else 1.dp, if (f.value) accent2 else if (sel) accent1.copy(alpha = 0.55f) else Color.Transparent, shape)
        .onFocusChanged(remember(onFocus) { { s: FocusState -> f.value = s.isFocused; if (s.isFocused) onFocus() } })
        .onPreviewKeyEvent(remember(onLeft) { { e: KeyEvent -> if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft) { onLeft(); true } else false } })
        .clickable(onClick = onClick)
        .padding(horizontal = 10.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The favourites star is always gold, whether or not the row is selected.
        if (cat.icon != null) AppIcon(cat.icon, if (cat.icon == AIcon.Star) DS.gold else if (sel) accent1 else muted, size = 15.dp)
        // raw is set for group and saved-list names, meaning rows without an icon or with the
        // Lists icon.
        Text(cat.name, color = Color.White, fontSize = 14.sp, fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f), raw = cat.icon == null || cat.icon == AIcon.Lists)
        Text(cat.items.size.toString(), color = muted, fontSize = 13.sp, raw = true)
    }
}
