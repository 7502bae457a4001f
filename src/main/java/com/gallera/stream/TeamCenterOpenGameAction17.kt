/*
 * Click callback that opens the captured game through the hub when invoked.
 */
package com.gallera.stream

class TeamCenterOpenGameAction17(val hub: HubCtx, val game: SportData.Game) : () -> Unit {
    override fun invoke() {
        hub.open(game)
    }
}
