/*
 * Opens a favourite team's page in the league whose path matches, but only when the team id is not
 * blank.
 */
package com.gallera.stream

internal class TeamOpenAction(
    private val fav: SportHubFavs.TeamFav,
    private val hub: HubCtx,
) : () -> Unit {
    override fun invoke() {
        SportData.LEAGUES.firstOrNull { it.path == fav.path }
            ?.let { league ->
                if (fav.id.isNotBlank()) hub.nav.open(HubPage.Team(league, fav.team()))
            }
    }
}
