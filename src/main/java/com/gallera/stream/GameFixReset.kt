package com.gallera.stream

import androidx.compose.runtime.MutableState

// [SportTab] opens the channel correction for a game: { fixGame = g }
internal class GameFixReset(
    private val g: SportData.Game,
    private val fixGame: MutableState<SportData.Game?>,
) : () -> Unit {
    override fun invoke() {
        // A non-null game selects g for channel correction.
        fixGame.value = g
    }
}
