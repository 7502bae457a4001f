/*
 * A click handler that passes one game to the hub's open action.
 */
package com.gallera.stream

internal class LeagueCenterGameOpen(
    private val hub: HubCtx,
    private val game: SportData.Game,
) : () -> Unit {
    override fun invoke() {
        hub.open(game)
    }
}
