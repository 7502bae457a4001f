/*
 * Draws the league filter row, one focusable pill per index.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class HubTeamsItem(
    private val items: List<SportData.League>,
    private val cur: SportData.League?,
    private val sel: MutableState<SportData.League?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // A pill is highlighted when its path equals the current league's path, so matching does
        // not rely on the same object. The click handler is remembered per league, so it is
        // rebuilt only when that league changes.
        val l = items[i]; FilterPill(l.name, cur?.path == l.path, Modifier.trackFocus(),
            onClick = remember(l) { HubTeamsSelect(l, sel) })
    }
}
