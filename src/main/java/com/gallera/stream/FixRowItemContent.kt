/*
 * Renders one row of a lazy list by showing the item at the given index through FixRow, with a
 * click callback built by FixGame from the context, game, item and the shared fixGame state.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// One row per item; the click handler is remembered per context, game and item.
internal class FixRowItemContent(
    private val items: List<Item>,
    private val ctx: Context,
    private val game: SportData.Game,
    private val fixGame: MutableState<SportData.Game?>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, and it is not checked here.
        val item = items[index]
        FixRow(item.title, Modifier, onClick = remember(ctx, game, item) { FixGame(ctx, game, item, fixGame) })
    }
}
