/*
 * Opens a single channel from the shown items, or from the live list when no items are shown. The
 * earliest History id found in that list wins. Zap context and openGuide are set before opening.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class OpenFirstMatch(
    private val items: List<Item>,
    private val onOpen: (Item) -> Unit,
    private val live: List<Item>,
    private val sel: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val list = if (items.isNotEmpty()) items else live
        // Prefer the first history entry present in the list, else the list's first item.
        val top =
            History.ids.firstNotNullOfOrNull { h ->
                list.firstOrNull { x -> x.id == h }
            }
                ?: list.firstOrNull()
        // Example: items empty, live [A, B], History.ids [X, B] gives B. If both lists are empty,
        // nothing changes.
        if (top != null) {
            ZapContext.list = list
            ZapContext.key = sel.value
            AppNav.openGuide = true
            onOpen(top)
        }
    }
}
