/*
 * Draws one game card for the live list, looked up by index, and passes true to MatchCard where
 * the plain match list passes false.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class LiveMatchItemContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    val g = items[index]
    // The click action is kept across recompositions until the hub or the game changes.
    val onClick = remember(hub, g) { LiveMatchOpenAction(hub, g) }
    MatchCard(g, true, onClick = onClick)
  }
}
