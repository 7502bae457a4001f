/*
 * Draws the game at a lazy-list index as a row whose flag is always false, and opens it on tap.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class GameItemContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val g = items[i]
        MatchRow(g, false) { hub.open(g) }
    }
}
