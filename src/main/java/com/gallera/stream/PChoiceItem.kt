/*
 * Renders one entry of a string choice list as a panel row, marks the row at selected and reports
 * its index through onPick when clicked.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

private class PChoiceItem(
    private val items: List<String>,
    private val selected: Int,
    private val focus: FocusRequester,
    private val onPick: (Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(i: Int) {
        val x = items[i]
        val sel = i == selected
        PPanelRow(
            x, sel,
            Modifier.then(
                if (i == selected.coerceAtLeast(0)) Modifier.focusRequester(focus) else Modifier
            ),
            onClick = { onPick(i) },
        )
    }
}
