/*
 * Renders one tab pill of a lazy row from its index: the pill is selected when its string equals
 * cur, and confirming it passes that string to onSel.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

private class HubTabsItemContent(
    private val items: List<String>,
    private val cur: String,
    private val first: FocusRequester?,
    private val onSel: (String) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val s = items[p2]
        val c = cur == s
        // Only index 0 takes the supplied first requester when one exists; every other pill uses
        // trackFocus.
        FilterPill(
            s,
            c,
            if (p2 == 0 && first != null) Modifier.focusRequester(first) else p1.run { Modifier.trackFocus() },
            onConfirm = { onSel(s) }
        )
    }
}
