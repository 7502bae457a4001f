/*
 * A click action that navigates the hub to one league's page.
 */
package com.gallera.stream

internal class HubLeagueOpen(private val hub: HubCtx, private val league: SportData.League) : (() -> Unit) {
    override fun invoke() {
        hub.nav.open(HubPage.League(league))
    }
}
