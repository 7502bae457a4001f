/*
 * Callback that saves item's id as the fix for game through SportFix, then clears fixGame.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState

internal class SportFixAction(private val ctx: Context, private val game: SportData.Game, private val item: Item, private val fixGame: MutableState<SportData.Game?>) : () -> Unit {
    override fun invoke() {
        SportFix.set(ctx, game, item.id); fixGame.value = null
    }
}
