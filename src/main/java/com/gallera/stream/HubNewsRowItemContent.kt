/*
 * Draws one article of a news row as a fixed-width clickable card; a click stores that article in
 * the shared open state.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.width

class HubNewsRowItemContent(private val items: List<SportNews.Article>, private val openState: MutableState<SportNews.Article?>) : @Composable (LazyItemScope, Int) -> Unit { @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        val a = items[index]
        val rm = Modifier.width(320.dpx())
        // The same handler is kept across recompositions while the article stays the same.
        val onClick = remember(a) { HubNewsRowOpenAction(a, openState) }
        HubCardBox(rm, onClick = onClick) { HubNewsCardContent(a)(this) }
    }
}
