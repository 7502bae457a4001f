/*
 * Adapts an entry-aware span function to the grid's (scope, index) span signature by looking each
 * entry up in items.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Span lookup for the category grid.
class TileModeSpan(
    private val span: (LazyGridItemSpanScope, Int, Pair<String, List<Item>>) -> GridItemSpan,
    private val items: List<Pair<String, List<Item>>>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * i is passed on unchanged beside items[i], so items must be the list the grid draws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, i: Int) = span(scope, i, items[i])
}
