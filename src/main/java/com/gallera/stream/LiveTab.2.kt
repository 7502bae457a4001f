package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

// Shows the backdrop of the currently focused item.
@Composable
private fun FocusedBackdrop(
    focused: State<Item?>,
    modifier: Modifier,
) {
    // Reading the State here, not in the caller, keeps focus-change recomposition scoped to this
    // function.
    LiveBackdrop(item = focused.value, modifier = modifier)
}

// Shows the now-playing panel for the focused item, or for the fallback when nothing is focused.
@Composable
private fun FocusedNowPanel(
    focused: State<Item?>,
    fallback: Item,
) {
    LiveNowPanel(item = focused.value ?: fallback)
}
