/*
 * A click handler that writes its league into the shared selection state, so every reader of that
 * state sees the new choice.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

/** Tap a league pill — select its league. */
internal class HubTeamsSelect(
    private val league: SportData.League,
    private val sel: MutableState<SportData.League?>,
) : () -> Unit {
    override fun invoke() {
        sel.value = league
    }
}
