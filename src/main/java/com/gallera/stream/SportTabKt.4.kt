/*
 * Builds the pieces of a sport tab list in Compose: a headed row of sport filter cards, an
 * empty-state message with a reset pill, and titled horizontal rails of content cards. Each piece
 * is a LazyItemScope extension, so it can only be emitted inside an item of an enclosing lazy
 * list. The row and the rail hand item emission to helpers that take the inner LazyRow's scope.
 * Selection changes reach the caller through callbacks or its shared MutableIntState.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun LazyItemScope.sportTabRowItem(sports: List<Item>, selectTopFilter: (Int, Item) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Sportsender",
            color = Color.White,
            fontSize = 22.spx(),
            fontWeight = FontWeight.Bold,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dpx(), vertical = 8.dpx()),
            horizontalArrangement = Arrangement.spacedBy(14.dpx()),
        ) {
            // Passes the LazyRow's own LazyListScope, so the helper adds items to this row rather
            // than to the outer list.
            sportTabRowContent(
                sports = sports,
                selectTopFilter = selectTopFilter,
                scope = this,
            )
        }
    }
}

private fun sportTabRowContent(sports: List<Item>, selectTopFilter: (Int, Item) -> Unit, scope: LazyListScope) {
    // Each card reports its position and item, so the caller gets both the index and the selected
    // entry.
    scope.itemsIndexed(sports, key = { index, item -> sportTabItemKey(index, item) }) { index, item ->
        ContentCard(item, onClick = { selectTopFilter(index, item) })
    }
}

/**
 * The key joins the id with the position, so repeated ids stay distinct: id 7 at index 2 gives
 * "7#2", and the same id at index 5 gives "7#5".
 */
private fun sportTabItemKey(index: Int, item: Item) = "${item.id}#$index"

@Composable
private fun LazyItemScope.sportTabEmptyItem(
    selectedBottomTab: MutableIntState,
    selectedTopIndex: MutableIntState,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Keine Sendungen für diese Auswahl",
            color = muted,
            fontSize = 18.sp,
        )
        // Reset writes -1 to the bottom tab state and 0 to the top index state; both states belong
        // to the caller, so composables reading them recompose.
        FilterPill(
            "Filter zurücksetzen",
            false,
            onClick = {
                selectedBottomTab.intValue = -1
                selectedTopIndex.intValue = 0
            },
        )
    }
}

@Composable
private fun LazyItemScope.sportTabRailItem(row: SportTabRow, onOpenDetail: (Item) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dpx()),
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
    ) {
        SectionTitle(row.title)
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 4.dpx(), vertical = 8.dpx()),
            horizontalArrangement = Arrangement.spacedBy(14.dpx()),
        ) {
            sportTabRailContent(
                items = row.items,
                onOpenDetail = onOpenDetail,
                scope = this,
            )
        }
    }
}

private fun sportTabRailContent(items: List<Item>, onOpenDetail: (Item) -> Unit, scope: LazyListScope) {
    // The key joins id and type, so items that share an id but differ in type get separate keys,
    // and no key depends on the item's position in the list.
    scope.items(items, key = { item -> "${item.id}-${item.type}" }) { item ->
        ContentCard(item, onClick = { onOpenDetail(item) })
    }
}
