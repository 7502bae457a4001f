/*
 * Opens a favourite player's page in the league whose path matches, and does nothing when no
 * league matches.
 */
package com.gallera.stream

internal class PlayerOpenAction(
    private val fav: SportHubFavs.PlayerFav,
    private val hub: HubCtx,
) : () -> Unit {
    override fun invoke() {
        SportData.LEAGUES.firstOrNull { it.path == fav.path }
            ?.let { hub.nav.open(HubPage.Player(it, fav.id, fav.name)) }
    }
}
