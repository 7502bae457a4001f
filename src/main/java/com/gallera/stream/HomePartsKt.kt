package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// This part of the HomeParts file holds the quick tile row and the focus handling for row titles.
// Members used here but declared in other parts of the file:
//   val rowPadX: Dp
//   @Composable internal fun QuickTileCard(tile: QuickTile, modifier: Modifier)

// Focus callback of a row title: tracks the focus state and scrolls the title into view when it gains focus.
internal fun onRowTitleFocus(
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    density: Density,
    requester: BringIntoViewRequester,
    focusState: FocusState
) {
    // The flag is written on every focus change, so losing focus clears it; the scroll happens
    // only on gaining focus.
    state.value = focusState.isFocused
    if (focusState.isFocused) {
        // Launched in scope so the focus callback returns without waiting for the scroll.
        scope.launch {
            density.revealRowTitle(requester)
        }
    }
}

@Composable
fun QuickTiles(tiles: List<QuickTile>) {
    // hasFocus is true while any tile inside holds focus, so moving onto a tile clears
    // Billboard.cardFocus.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = rowPadX + dpx(2), top = dpx(18), end = rowPadX)
            .onFocusChanged { if (it.hasFocus) Billboard.cardFocus = false },
        horizontalArrangement = Arrangement.spacedBy(dpx(16)),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weights split the row width evenly across tiles. An empty list leaves an empty
        // padded row.
        for (t in tiles) QuickTileCard(t, Modifier.weight(1f))
    }
}
