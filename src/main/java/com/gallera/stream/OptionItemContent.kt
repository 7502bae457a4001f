/*
 * Renders one lazy-list option as an OptionRow, given the item scope and index. It marks the entry
 * at selected and attaches the focus requester.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class OptionItemContent(
    private val items: List<String>,
    private val selected: Int,
    private val fr: FocusRequester,
    private val icons: List<AIcon>?,
    private val onPick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val text = items[index]
        val isSelected = index == selected
        // A negative selected, e.g. -1, moves the focus target to row 0.
        val itemModifier = if (index == maxOf(selected, 0)) {
            Modifier.focusRequester(fr)
        } else {
            Modifier
        }
        // A null icon list, or one shorter than items, gives null icons.
        val icon = icons?.getOrNull(index)
        // Keyed on onPick and index, so the click lambda keeps its identity across recompositions.
        val onClick = remember(onPick, index) { { onPick(index) } }

        OptionRow(
            text = text,
            selected = isSelected,
            modifier = itemModifier,
            icon = icon,
            onClick = onClick
        )
    }
}
