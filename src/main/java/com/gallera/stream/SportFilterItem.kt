/*
 * Renders the sport filter pill at a lazy-list index, with the Lang.tr label plus an optional
 * count, and toggles the selection when confirmed.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class SportFilterItem(
    private val items: List<SportData.Sport>,
    private val counts: Map<String, Int>?,
    private val sel: String?,
    private val dn: Modifier,
    private val onSel: (String?) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val sport = items[p2]
        val label = Lang.tr(sport.label)
        // A count is appended after two spaces only when counts exists and holds a value above
        // zero; for example, a label of "Tennis" with count 3 gives "Tennis  3", while 0 or a
        // missing key adds nothing.
        val text =
            label + (if (counts != null) counts[sport.key]?.takeIf { it > 0 }?.let { "  $it" } ?: "" else "")
        val selected = sel == sport.key
        val modifier = p1.run { Modifier.trackFocus() }.then(dn)
        // Confirming the already selected sport passes null, so a second confirm deselects it.
        val onConfirm: () -> Unit = { onSel(if (sel == sport.key) null else sport.key) }
        FilterPill(
            text,
            selected,
            modifier,
            pillBounds = true,
            onConfirm = onConfirm
        )
    }
}
