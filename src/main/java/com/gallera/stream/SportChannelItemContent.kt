/*
 * Renders one channel tile of a lazy list from the item at index i, with a click callback made by
 * PlayChannel from onPlay, that channel and the chShown list.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Channel tile for each row; the click handler is remembered per channel.
internal class SportChannelItemContent(
    private val items: List<Item>,
    private val onPlay: (Item, List<Item>) -> Unit,
    private val chShown: List<Item>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // The index i must fall within items, and it is not checked here.
        val ch = items[i]
        SportChannelTile(ch, Modifier, onClick = remember(onPlay, ch, chShown) { PlayChannel(onPlay, ch, chShown) })
    }
}
