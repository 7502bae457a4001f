/*
 * Draws one search-result cell by index inside a lazy list. Live items become wider LiveCards, and
 * other items become PosterCards whose focus restoration is keyed by item id. Both card types end
 * with a shared modifier that reports focus through a remembered FocusReporter.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

class SearchItemContent(
    private val items: List<Item>,
    private val firstCard: FocusRequester,
    private val report: (Item) -> Unit,
    private val onOpen: (Item) -> Unit,
    private val cardW: Int,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val it = items[index]
        // Only the cell at index 0 gets firstCard, so that requester attaches to the first card
        // alone.
        val baseModifier = Modifier
            .then(if (index == 0) Modifier.focusRequester(firstCard) else Modifier)
            .onFocusChanged(remember(report, it) { FocusReporter(report, it) })
        // Live cards are a third wider; cardW 120 gives 120*4/3 = 160 dp, and integer division
        // truncates.
        if (it.kind == Kind.LIVE) LiveCard(
            it,
            remember(onOpen, it) { LiveOpenAction(onOpen, it) },
            Modifier.width((cardW * 4 / 3).dp).then(baseModifier),
        ) else PosterCard(
            it,
            remember(onOpen, it) { PosterOpenAction(onOpen, it) },
            Modifier.width(cardW.dp).restoreFocus(it.id).then(baseModifier),
        )
    }
}
