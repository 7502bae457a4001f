/*
 * Draws one game card for the plain match list, looked up by index, and passes false to MatchCard.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class MatchItemContent(
    private val items: List<SportData.Game>,
    private val hub: HubCtx
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    val g = items[index]
    // The click action is kept until the hub or the game changes.
    val onClick = remember(hub, g) { MatchOpenAction(hub, g) }
    MatchCard(g, false, onClick = onClick)
  }
}
