/*
 * Opens the team page for a saved favourite, finding its league by matching the stored path.
 */
package com.gallera.stream

internal class HubTeamFavOpen(
    private val fav: SportHubFavs.TeamFav,
    private val hub: HubCtx,
) : () -> Unit {
    override fun invoke() {
        val league = SportData.LEAGUES.firstOrNull { it.path == fav.path }
        // Nothing opens when no league has that path or the saved id is blank.
        if (league != null && fav.id.isNotBlank()) hub.nav.open(HubPage.Team(league, fav.team()))
    }
}
