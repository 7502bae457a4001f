/*
 * Captures a hub and a game, and calls hub.open(g) when invoked.
 */
package com.gallera.stream

private class GroupedGameOpen(
    private val hub: HubCtx,
    private val g: SportData.Game,
) : () -> Unit {
    override fun invoke() {
        hub.open(g)
    }
}
