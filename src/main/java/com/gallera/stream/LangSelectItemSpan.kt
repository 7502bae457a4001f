/*
 * Adapts a span function over grid items to the scope-plus-index form, passing the scope through
 * and looking up items[idx].
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class LangSelectItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, idx: Int): GridItemSpan =
        span(scope, items[idx])
}
