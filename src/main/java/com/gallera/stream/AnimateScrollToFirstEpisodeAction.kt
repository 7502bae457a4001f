/*
 * Suspend function object for use where a lambda taking a CoroutineScope is expected; invoking it
 * suspends until the animated scroll to index 1 finishes.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

// Animates the list to its second item.
internal class AnimateScrollToFirstEpisodeAction(private val listState: LazyListState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(1)
    }
}
